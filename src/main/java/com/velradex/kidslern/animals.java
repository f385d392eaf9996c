/*
 * Shows animals in a grid built from three parallel arrays. Tapping a cell plays that animal's
 * sound and opens activity_grid_item with its name and picture. CustomAdapter builds each cell
 * from the row_data layout.
 */
package com.velradex.kidslern;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class animals extends AppCompatActivity {
    GridView gridView;

    /**
     * The three arrays are parallel. Index i must hold the same animal's name, picture and sound,
     * and all three need the same length. getCount uses images.length, and every array is
     * read at the same position.
     */
    String[] names = {"فيل","دب","جمل","قط","دجاجة","بطة",
            "زرافة","حصان","خروف","أسد","أرنب","بقرة",
            "ثعلب","كلب","حمار","قرد","سمكة",
            "غزال","حمار وحشي","ذئب","وحيد القرن","ديك رومي","ثعبان"};
    /**
     * Drawable ids, one per entry of names, in the same order.
     */
    int[] images = {R.drawable.anelephant,R.drawable.bear, R.drawable.camel,R.drawable.cat,R.drawable.chicken, R.drawable.duck
            ,R.drawable.giraffe,R.drawable.horse,R.drawable.lamb,R.drawable.lion ,R.drawable.rabbit,R.drawable.cow
            ,R.drawable.fox,R.drawable.dog,R.drawable.donkey,R.drawable.monkey,R.drawable.fish,
            R.drawable.deer,R.drawable.zebra, R.drawable.wolf,R.drawable.rhino,R.drawable.turkey,R.drawable.snake
    };
    /**
     * Raw sound ids, one per animal, in the same order as names.
     */
    int sounds[]={R.raw.anelephant_ar,R.raw.bear_ar,R.raw.camel_ar,R.raw.cat_ar,R.raw.chicken_ar,R.raw.duck_ar,
            R.raw.giraffe_ar,  R.raw.horse_ar,R.raw.lamb,R.raw.lion_ar, R.raw.rabbit_ar,R.raw.cow_ar,
            R.raw.fox_ar,R.raw.dog_ar,R.raw.donkey_ar,R.raw.monkey_ar,R.raw.fish_ar,R.raw.deer_ar,
            R.raw.zebra_ar, R.raw.wolf_ar,R.raw.rhino_ar,R.raw.turkey_ar,R.raw.snake_ar};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animals);

        gridView   =     findViewById(R.id.gridview_animals);
        gridView.setAdapter(new CustomAdapter());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap creates a new MediaPlayer that its completion listener releases, so
                // quick repeated taps play overlapping sounds.
                MediaPlayer mp=MediaPlayer.create(getApplicationContext(),sounds[position]);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                // activity_grid_item must read the keys "name" and "image". The image is passed as
                // a drawable resource id.
                Intent intent =new Intent(getApplicationContext(),activity_grid_item.class);
                intent.putExtra("name",names[position]);
                intent.putExtra("image",images[position]);
                startActivity(intent);
            }
        });



    }

    private class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The cell count comes from images alone. If names or sounds were shorter, the extra
            // positions would throw when read.
            return images.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data. The click listener indexes the arrays by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh row is inflated on every call, and the recycled view argument is not reused.
            View v= getLayoutInflater().inflate(R.layout.row_data,null);
            // row_data is also used by the body screen, so its text view id is fruits whatever the
            // category.
            TextView textView=v.findViewById(R.id.fruits);

            ImageView imageView=v.findViewById(R.id.images);

            textView.setText(names[position]);
            imageView.setImageResource(images[position]);

            return v;
        }
    }
}
