package com.velradex.kidslern;

/**
 * Grid of shapes, with the layout, adapter and tap handler of animals.
 */
public class shapes extends animals {
    {
        names = new String[]{"دائرة","مربع","مثلث","نجمة"};
        images = new int[]{R.drawable.circle,R.drawable.square,R.drawable.triangle,R.drawable.star};
        sounds = new int[]{R.raw.circle_ar,R.raw.square_ar,R.raw.triangle_ar,R.raw.star_ar};
    }
}
