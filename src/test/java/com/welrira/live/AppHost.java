/*
 * Drives the app inside Robolectric for every test. startServer launches the Python test server
 * once and publishes its base URL as the welrira.server system property. launch then builds an
 * activity through its whole lifecycle with Picasso's provider registered, and home and category
 * open the two screens the tests start from. Every wait goes through waitFor, which advances the
 * main looper's clock and also sleeps in real time, so that answers from background network
 * threads can arrive. The server address is process-wide state, so startServer has to run before
 * anything reads it, and launch makes sure it does.
 */
package com.welrira.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's host in Robolectric, for the start and the tests: starts the server stand-in
 * (stubs/server.py) and points the app at it, does what a device does at start, and runs the
 * main looper while the app waits for answers.
 */
public final class AppHost {

    /**
     * Null until startServer has run and set afterwards, so every later call finds it set and does
     * nothing.
     */
    private static String server;

    /** Starts the stand-in once; before the app's Constant is loaded, which reads its address. */
    public static synchronized void startServer() throws IOException {
        if (server == null) {
            Process process = new ProcessBuilder("python3", "stubs/server.py").start();
            // The hook kills the Python process when the JVM exits, so the server does not outlive
            // the test run.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Blocks until the server prints its first line, and the port is the text after that
            // line's last space: a line ending in " 8123" gives port 8123 in the base URL.
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            server = "http://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1) + "/nd1/";
            System.setProperty("welrira.server", server);
        }
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) throws IOException {
        startServer();
        // Registers Picasso's provider so that Picasso has a context when the screens load their
        // images in the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup() runs create, start, post-create, resume and visible, so the activity returned is
        // on screen. The intent may be null, which is what home passes.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** MainActivity, once it shows the server's categories and its settings (the banner). */
    public static MainActivity home() throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        // Both parts must hold: the grid has children, and the fragment in R.id.adView exists,
        // which shows that the settings answer has been applied.
        waitFor(() -> grid(home).getChildCount() > 0 && home.getSupportFragmentManager().findFragmentById(R.id.adView) != null);
        return home;
    }

    /** The category screen as a category tile opens it. */
    public static CategoryItemActivity category(String id, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryItemActivity.class);
        // Unlike home this does not wait for anything; callers wait through tile.
        return launch(CategoryItemActivity.class, intent.putExtra("Id", id).putExtra("name", name));
    }

    public static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Runs the main looper, in steps of 10 ms of the app's clock, until the condition holds
     * (10 s at most).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the first step, so one that already holds costs no
        // looper time.
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 1000 && !done; i++) {
            // idleFor moves the paused looper's clock on and runs the tasks due by then, such as
            // delayed posts and animations.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives background threads, such as HTTP calls to the server, time to
            // finish and post their results to the looper.
            Thread.sleep(10);
            done = condition.getAsBoolean();
        }
        // A condition that is never met fails the test here instead of letting it hang.
        assertTrue("the app did not get there in time", done);
    }

    /** The tile of the grid that shows text, once the grid shows it. */
    public static View tile(RecyclerView grid, String text) throws InterruptedException {
        // A one-element array, because the lambda can only capture effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View child = grid.getChildAt(i);
                if (text.equals(((TextView) child.findViewById(R.id.text)).getText().toString())) {
                    // Returns the row's R.id.rootLayout, the view the tests click. If several rows
                    // match, the last one wins.
                    found[0] = child.findViewById(R.id.rootLayout);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next activity that the app starts, once it starts one. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call waits
        // for another start.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
