/*
 * Same grid pattern as the animals screen, for eleven body parts. Cells come from row_data, and a
 * tap plays the part's sound and opens activity_grid_item with its name and image.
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

public class body extends AppCompatActivity {
    GridView gridView;

    /**
     * Parallel to images and sounds: index i must be the same body part in all three,
     * and the lengths must match.
     */
    String[] names = {"وجه","شعر","عين","أذن","أنف","فم",
            "يد","قدم","رقبة","ذراع","ساق"};

    /**
     * Drawable ids in the same order as names.
     */
    int[] images = {R.drawable.face,R.drawable.hair, R.drawable.eye,R.drawable.ear,R.drawable.nose, R.drawable.mouth
            ,R.drawable.hand,R.drawable.foot,R.drawable.neck,R.drawable.arm ,R.drawable.leg};

    /**
     * Raw sound ids in the same order as names.
     */
    int sounds[]={R.raw.face_ar,R.raw.hair_ar,R.raw.eye_ar,R.raw.ear_ar,R.raw.nose_ar,R.raw.mouth_ar,
            R.raw.hand_ar,  R.raw.foot_ar,R.raw.neck_ar,R.raw.arm_ar, R.raw.leg_ar};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body);

        gridView   =     findViewById(R.id.gridview_body);
        gridView.setAdapter(new CustomAdapter());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap creates its own MediaPlayer and releases it on completion.
                MediaPlayer mp=MediaPlayer.create(getApplicationContext(),sounds[position]);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                // activity_grid_item receives the Arabic name under "name" and the drawable id
                // under "image".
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
            // images.length, 11 here, sets the cell count, and all three arrays are read at that
            // position.
            return images.length;
        }

        @Override
        public Object getItem(int position) {
            // No item data is kept here; clicks use the position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Each call inflates a new row without reusing the view passed in.
            View v= getLayoutInflater().inflate(R.layout.row_data,null);
            TextView textView=v.findViewById(R.id.fruits);

            ImageView imageView=v.findViewById(R.id.images);

            textView.setText(names[position]);
            imageView.setImageResource(images[position]);

            return v;
        }
    }
}
