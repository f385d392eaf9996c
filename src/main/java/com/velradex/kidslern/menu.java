package com.velradex.kidslern;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Menu screen, opened from the main menu's image.
 */
public class menu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }
}
