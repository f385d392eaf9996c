/*
 * Home screen of a children's learning app. It initialises the ad SDK, then wires seven category
 * buttons and a menu image. Each button requests an ad and then starts its activity, while the
 * image opens menu with no ad.
 */
package com.velradex.kidslern;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class MainActivity extends AppCompatActivity {

    ImageView imageView;

    Button colors,vegetables,fruits,animals,transportation,shapes,body;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The SDK is initialised before any button can call showAd. Splash and automatic
        // interstitial ads are disabled, so ads come only from the explicit showAd calls below.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();



        // These ids must exist in activity_main. Otherwise findViewById returns null and setting a
        // listener fails.
        colors=findViewById(R.id.colors_but);
        vegetables=findViewById(R.id.vegetables_but);
        fruits=findViewById(R.id.fruits_but);
        animals=findViewById(R.id.animals_but);
        transportation=findViewById(R.id.transportation_but);
        shapes=findViewById(R.id.shapes_but);
        body=findViewById(R.id.body_but);
        imageView=findViewById(R.id.menu);

        // Inside these listeners, colors.class names the activity class, not the Button field of
        // the same name, because a class literal always names a type.
        colors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ad is requested with the application context before the category activity is
                // started.
                StartAppAd.showAd(getApplicationContext());



                    Intent intent = new Intent(getApplicationContext(),colors.class);
                    startActivity(intent);


            }
        });
        vegetables.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartAppAd.showAd(getApplicationContext());


                Intent intent = new Intent(getApplicationContext(),vegetables.class);
                    startActivity(intent);


            }
        });
        fruits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAppAd.showAd(getApplicationContext());


                // The fruits button opens start_app rather than a class named after the category.
                Intent intent = new Intent(getApplicationContext(),start_app.class);
                    startActivity(intent);

            }
        });

        animals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartAppAd.showAd(getApplicationContext());



                Intent intent = new Intent(getApplicationContext(),animals.class);
                    startActivity(intent);

            }
        });

        transportation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartAppAd.showAd(getApplicationContext());


                Intent intent = new Intent(getApplicationContext(),transportation.class);
                    startActivity(intent);

            }
        });

        shapes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartAppAd.showAd(getApplicationContext());


                Intent intent = new Intent(getApplicationContext(),shapes.class);
                    startActivity(intent);

            }
        });

        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartAppAd.showAd(getApplicationContext());


                Intent intent = new Intent(getApplicationContext(),body.class);
                    startActivity(intent);

            }
        });



        // The only control here that starts an activity without requesting an ad.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    Intent intent = new Intent(getApplicationContext(),menu.class);
                    startActivity(intent);

            }
        });

    }




}
