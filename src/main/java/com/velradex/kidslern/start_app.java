package com.velradex.kidslern;

/**
 * Grid of fruits, with the layout, adapter and tap handler of animals.
 */
public class start_app extends animals {
    {
        names = new String[]{"تفاح","موز","برتقال","عنب"};
        images = new int[]{R.drawable.apple,R.drawable.banana,R.drawable.orange,R.drawable.grapes};
        sounds = new int[]{R.raw.apple_ar,R.raw.banana_ar,R.raw.orange_ar,R.raw.grapes_ar};
    }
}
