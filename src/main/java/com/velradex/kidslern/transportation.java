package com.velradex.kidslern;

/**
 * Grid of means of transport, with the layout, adapter and tap handler of animals.
 */
public class transportation extends animals {
    {
        names = new String[]{"سيارة","حافلة","طائرة","قطار"};
        images = new int[]{R.drawable.car,R.drawable.bus,R.drawable.airplane,R.drawable.train};
        sounds = new int[]{R.raw.car_ar,R.raw.bus_ar,R.raw.airplane_ar,R.raw.train_ar};
    }
}
