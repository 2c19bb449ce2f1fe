/*
 * Tests the category tiles of the home grid against the Python test server. A plain tile opens
 * CategoryItemActivity with its channels, and a paid tile asks for a pin in a dialog and opens
 * only when the pin matches. A third tile hands its API request, as Base64 JSON, to an outside
 * player app, and shows a toast when that app is missing.
 */
package com.welrira.live;

import static com.welrira.live.AppHost.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.welrira.util.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void tileOpensTheCategoryWithItsChannels() throws Exception {
        MainActivity home = AppHost.home();
        AppHost.tile(grid(home), "News").performClick();
        // The click only records the intent, and the test launches the activity from it itself,
        // because Robolectric does not start activities on its own.
        CategoryItemActivity news = AppHost.launch(CategoryItemActivity.class, AppHost.nextStartedActivity());
        assertEquals("News", news.getSupportActionBar().getTitle());
        AppHost.tile(grid(news), "World News");
        AppHost.tile(grid(news), "City News");
        // tile has waited for both titles, so a count of 2 means no other channel is listed.
        assertEquals(2, grid(news).getAdapter().getItemCount());
    }

    /**
     * Clicks the tile, types the pin into the dialog's view, presses the given button and waits
     * until the dialog has closed. The cast needs the dialog's view to be the EditText.
     */
    private static AlertDialog enterPin(View tile, String pin, int button) throws Exception {
        tile.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(button).performClick();
        AppHost.waitFor(() -> !dialog.isShowing());
        return dialog;
    }

    @Test
    public void paidCategoryOpensOnlyWithThePin() throws Exception {
        View paid = AppHost.tile(grid(AppHost.home()), "Movies $");
        // An empty pin and a wrong pin are each refused with a toast and start nothing.
        for (String pin : new String[]{"", "not the pin"}) {
            enterPin(paid, pin, DialogInterface.BUTTON_POSITIVE);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bad pin"));
            // Null means no activity was started. The call also empties the queue for the next
            // round.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        // Cancelling starts nothing either, whatever was typed.
        enterPin(paid, "", DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Constant.pin = "2468"; // the stand-in's own pin is random and shown nowhere
        // Once Constant.pin holds the same value, the matching pin opens the category, with the
        // tile's name passed along.
        enterPin(paid, "2468", DialogInterface.BUTTON_POSITIVE);
        Intent intent = AppHost.nextStartedActivity();
        assertEquals(CategoryItemActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Movies $", intent.getStringExtra("name"));
    }

    @Test
    public void ludioCategoryHandsItsRequestToTheLudioApp() throws Exception {
        MainActivity home = AppHost.home();
        AppHost.tile(grid(home), "Ludio").performClick();
        Intent intent = AppHost.nextStartedActivity();
        assertEquals("com.mrziptv.ludioplayer.ui.IPTVPack.ReciveingActivity", intent.getComponent().getClassName());
        // The url extra is the app's own API_URL, so the outside app calls the same server.
        assertEquals(Constant.API_URL, intent.getStringExtra("url"));
        // The data extra decodes from Base64 to a JSON request that asks for the channels of
        // category 4.
        JSONObject request = new JSONObject(new String(Base64.decode(intent.getStringExtra("data"), Base64.DEFAULT)));
        assertEquals("get_channels_by_cat_id", request.getString("method_name"));
        assertEquals("4", request.getString("cat_id"));

        // checkActivities(true) makes startActivity throw when no installed activity resolves the
        // intent, as it does on a device without that app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // Ludio not installed
        AppHost.tile(grid(home), "Ludio").performClick();
        // The app handles that failure by showing this toast.
        assertEquals("Invalid link", ShadowToast.getTextOfLatestToast());
    }
}
