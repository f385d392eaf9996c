package com.velradex.kidslern;

/**
 * Grid of colors, with the layout, adapter and tap handler of animals.
 */
public class colors extends animals {
    {
        names = new String[]{"أحمر","أزرق","أخضر","أصفر"};
        images = new int[]{R.drawable.red,R.drawable.blue,R.drawable.green,R.drawable.yellow};
        sounds = new int[]{R.raw.red_ar,R.raw.blue_ar,R.raw.green_ar,R.raw.yellow_ar};
    }
}
