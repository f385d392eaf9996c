package com.velradex.kidslern;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Detail screen: shows the name and picture that a category grid passes as "name" and "image".
 */
public class activity_grid_item extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_item);

        TextView textView=findViewById(R.id.name);
        ImageView imageView=findViewById(R.id.image);

        textView.setText(getIntent().getStringExtra("name"));
        imageView.setImageResource(getIntent().getIntExtra("image",0));
    }
}
