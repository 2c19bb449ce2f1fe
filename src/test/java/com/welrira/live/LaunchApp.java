/*
 * Runs the app's start as a single test. It opens the home screen against the Python test server
 * and waits until Picasso has loaded the first category image. It prints the toolbar title and the
 * categories on screen, then draws the whole window into a PNG. Native graphics mode and the fixed
 * 360 by 640 dp xhdpi screen make the drawing real pixels of a known size.
 */
package com.welrira.live;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (see the README): the real MainActivity against the server stand-in. Prints the
 * toolbar's title and the categories on screen, and writes a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppHost.home();
        RecyclerView grid = AppHost.grid(activity);
        ImageView image = grid.getChildAt(0).findViewById(R.id.image);
        // The image view holds a PicassoDrawable only once Picasso has set the loaded image on it.
        AppHost.waitFor(() -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the images fade in
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Category: " + ((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view. At xhdpi's factor of 2, the 360 by 640 dp screen is
        // at most 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream fails to open if the
        // target folder does not exist there.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
