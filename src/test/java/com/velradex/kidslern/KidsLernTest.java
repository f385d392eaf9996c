/*
 * Drives the app's screens under Robolectric. Each main-menu button must start its screen, and
 * each grid must list its items, play the tapped item's sound and open activity_grid_item with
 * that item's name and picture. The detail screen must then show what its intent carries.
 */
package com.velradex.kidslern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class KidsLernTest {

    @Test
    public void menuButtonsOpenTheirScreens() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The launcher intent must name MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        int[] views = {R.id.colors_but, R.id.vegetables_but, R.id.fruits_but, R.id.animals_but,
                R.id.transportation_but, R.id.shapes_but, R.id.body_but, R.id.menu};
        // Parallel to views: the fruits button opens start_app and the menu image opens menu.
        Class<?>[] screens = {colors.class, vegetables.class, start_app.class, animals.class,
                transportation.class, shapes.class, body.class, menu.class};
        for (int i = 0; i < views.length; i++) {
            main.findViewById(views[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against the activity that click alone started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void gridItemsPlayTheirSoundAndOpenTheDetailScreen() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player gets a 300 ms duration and no preparation delay, so it starts at once and
        // finishes after 300 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Each created player's shadow is collected, so the last entry belongs to the latest tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // screen, grid, item count, tapped position, its name, picture and sound
        Object[][] cases = {
                {animals.class, R.id.gridview_animals, 23, 8, "خروف", R.drawable.lamb, R.raw.lamb},
                {body.class, R.id.gridview_body, 11, 10, "ساق", R.drawable.leg, R.raw.leg_ar},
                {colors.class, R.id.gridview_animals, 4, 0, "أحمر", R.drawable.red, R.raw.red_ar},
                {vegetables.class, R.id.gridview_animals, 4, 1, "طماطم", R.drawable.tomato, R.raw.tomato_ar},
                {start_app.class, R.id.gridview_animals, 4, 2, "برتقال", R.drawable.orange, R.raw.orange_ar},
                {transportation.class, R.id.gridview_animals, 4, 3, "قطار", R.drawable.train, R.raw.train_ar},
                {shapes.class, R.id.gridview_animals, 4, 3, "نجمة", R.drawable.star, R.raw.star_ar}};
        for (Object[] c : cases) {
            Activity screen = Robolectric.buildActivity(((Class<?>) c[0]).asSubclass(Activity.class)).setup().get();
            // The five subclasses of animals inherit its layout, so they share gridview_animals,
            // while body's grid has its own id.
            GridView grid = screen.findViewById((int) c[1]);
            int position = (int) c[3];
            // For the five subclasses, the count of 4 matches the four-entry arrays their
            // initializers set.
            assertEquals(c[2], grid.getAdapter().getCount());
            // A fresh cell is built by the adapter, with null as the recycled view; the item's
            // name is in the TextView with id fruits.
            View cell = grid.getAdapter().getView(position, null, grid);
            assertEquals(c[4], ((TextView) cell.findViewById(R.id.fruits)).getText().toString());

            // Runs the grid's item click listener as a real tap would.
            grid.performItemClick(cell, position, 0);
            ShadowMediaPlayer sound = players.get(players.size() - 1);
            assertEquals(c[6], sound.getSourceResId());
            assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
            // Once the name has played, the player is released.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(ShadowMediaPlayer.State.END, sound.getState());
            Intent detail = shadowOf(screen).getNextStartedActivity();
            assertEquals(activity_grid_item.class.getName(), detail.getComponent().getClassName());
            assertEquals(c[4], detail.getStringExtra("name"));
            assertEquals(c[5], detail.getIntExtra("image", 0));
        }
    }

    @Test
    public void detailScreenShowsItsNameAndPicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity_grid_item.class)
                .putExtra("name", "قط").putExtra("image", R.drawable.cat);
        Activity detail = Robolectric.buildActivity(activity_grid_item.class, intent).setup().get();
        assertEquals("قط", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        ImageView image = detail.findViewById(R.id.image);
        // The shadow records which resource the drawable came from, so the picture is checked by
        // id rather than by pixels.
        assertEquals(R.drawable.cat, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
