package com.velradex.kidslern;

/**
 * Grid of vegetables, with the layout, adapter and tap handler of animals.
 */
public class vegetables extends animals {
    {
        names = new String[]{"جزر","طماطم","بطاطس","خيار"};
        images = new int[]{R.drawable.carrot,R.drawable.tomato,R.drawable.potato,R.drawable.cucumber};
        sounds = new int[]{R.raw.carrot_ar,R.raw.tomato_ar,R.raw.potato_ar,R.raw.cucumber_ar};
    }
}
