/*
 * Tests what channel tiles in CategoryItemActivity do, against the Python test server. A live
 * stream plays in an installed external player, or the user is offered the download of one.
 * YouTube channels open in YtPlayActivity, and video ids are pulled from YouTube links. Favourites
 * are added and removed through the long-press dialog. Problem reports are sent, and the server
 * appends them to stubs/reports.jsonl. Categories are opened directly with AppHost.category
 * instead of through the home grid, and interstitial and category ads are switched off before each
 * test so that clicks lead straight to the channel.
 */
package com.welrira.live;

import static com.welrira.live.AppHost.grid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.welrira.db.DatabaseHelper;
import com.welrira.util.Constant;
import com.welrira.util.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Before
    public void playWithoutInterstitials() throws Exception {
        // The server starts first so that its address is set before touching Constant loads that
        // class, which reads it.
        AppHost.startServer();
        Constant.isInterstitial = false;
        Constant.isCategoryAds = false;
    }

    @Test
    public void liveChannelPlaysInItsInstalledPlayerElseOffersTheDownload() throws Exception {
        CategoryItemActivity news = AppHost.category("1", "News");
        AppHost.tile(grid(news), "World News").performClick(); // VLC: its package is not installed
        // With no player installed for this channel, the latest dialog is the download offer.
        AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) download.findViewById(android.R.id.message)).getText().toString().startsWith("ludio Player"));
        download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the store page for the player's package.
        assertEquals("market://details?id=com.mr.ludiop", AppHost.nextStartedActivity().getDataString());

        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        // Installing the package in the shadow package manager makes the app treat that player as
        // present.
        shadowOf(news.getPackageManager()).installPackage(mx);
        AppHost.tile(grid(news), "City News").performClick();
        // The play intent is addressed to that package, with the stream as its data and the
        // headers extra as a name followed by its value.
        Intent play = AppHost.nextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", play.getPackage());
        assertEquals("https://stream.example.com/city.m3u8", play.getDataString());
        assertArrayEquals(new String[]{"User-Agent", "LiveTV/1.0"}, play.getStringArrayExtra("headers"));
    }

    @Test
    public void youtubeChannelPlaysItsVideoInYtPlayActivity() throws Exception {
        // Category 5 is opened directly, without going through the home grid.
        AppHost.tile(grid(AppHost.category("5", "Music")), "Music Videos").performClick();
        Intent intent = AppHost.nextStartedActivity();
        // Only the video id travels in the intent, not the whole link.
        assertEquals("jNQXAC9IVRw", intent.getStringExtra("id"));
        YtPlayActivity player = AppHost.launch(YtPlayActivity.class, intent);
        // The cast needs the player's content frame to hold a WebView as its first child.
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // The player loads YouTube's embed page for that id, with autoplay on.
        assertEquals("https://www.youtube.com/embed/jNQXAC9IVRw?autoplay=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void videoIdComesFromBothYoutubeForms() {
        assertEquals("aqz-KE-bpKQ", NetworkUtils.getVideoId("https://www.youtube.com/watch?v=aqz-KE-bpKQ"));
        // v is found even when it is not the first query parameter.
        assertEquals("aqz-KE-bpKQ", NetworkUtils.getVideoId("https://www.youtube.com/watch?feature=share&v=aqz-KE-bpKQ"));
        assertEquals("jNQXAC9IVRw", NetworkUtils.getVideoId("https://youtu.be/jNQXAC9IVRw"));
        // A link that is not a YouTube link gives null.
        assertNull(NetworkUtils.getVideoId("https://stream.example.com/world.m3u8"));
    }

    private static Dialog channelDialog(View tile) {
        // The long press opens the channel's dialog, and Robolectric records it as the latest
        // dialog.
        tile.performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void longPressAddsTheFavouriteThenOffersToRemoveIt() throws Exception {
        CategoryItemActivity news = AppHost.category("1", "News");
        View tile = AppHost.tile(grid(news), "World News");
        // Reads back the favourites that the dialog stores.
        DatabaseHelper favourites = new DatabaseHelper(news);

        Dialog dialog = channelDialog(tile);
        assertEquals("World News", ((TextView) dialog.findViewById(R.id.textChannelName)).getText().toString());
        // While the channel is not a favourite, the remove entry is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.textRemoveFavourite).getVisibility());
        dialog.findViewById(R.id.textFavourite).performClick();
        // World News is stored under id 3. The check on id 1, the category's id, makes sure the
        // category was not stored instead.
        assertTrue(favourites.getFavouriteById("3"));
        assertFalse(favourites.getFavouriteById("1"));

        dialog = channelDialog(tile);
        // Once it is a favourite, the add entry is hidden in the next dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.textFavourite).getVisibility());
        dialog.findViewById(R.id.textRemoveFavourite).performClick();
        assertFalse(favourites.getFavouriteById("3"));
    }

    private static ReportChannelActivity reportWorldNews() throws Exception {
        // Opens News, long-presses World News and picks Report, then launches the report screen
        // from the intent that was recorded.
        channelDialog(AppHost.tile(grid(AppHost.category("1", "News")), "World News")).findViewById(R.id.textReport).performClick();
        return AppHost.launch(ReportChannelActivity.class, AppHost.nextStartedActivity());
    }

    @Test
    public void reportIsSentToTheServerWhichStoresIt() throws Exception {
        ReportChannelActivity report = reportWorldNews();
        assertEquals("World News", ((TextView) report.findViewById(R.id.text)).getText().toString());
        // nanoTime makes the text unique, so a line left in the file by an earlier run cannot pass
        // the check.
        String text = "The picture freezes " + System.nanoTime();
        ((EditText) report.findViewById(R.id.editReport)).setText(text);
        report.findViewById(R.id.buttonSend).performClick();
        // Waits until the activity finishes itself after sending.
        AppHost.waitFor(report::isFinishing);
        assertEquals("Thank you, your report has been sent.", ShadowToast.getTextOfLatestToast());
        // The server appends each report as a JSON line. The line is matched with its exact
        // spacing, and channel_id is 3 for World News.
        assertTrue(Files.readString(Path.of("stubs/reports.jsonl")).contains("{\"channel_id\": \"3\", \"report\": \"" + text + "\"}"));
    }

    @Test
    public void emptyReportIsRefusedOnTheFieldAndNotSent() throws Exception {
        ReportChannelActivity report = reportWorldNews();
        EditText field = report.findViewById(R.id.editReport);
        report.findViewById(R.id.buttonSend).performClick();
        // An empty report puts the report_empty string on the field as its error.
        assertEquals(report.getString(R.string.report_empty), field.getError().toString());
        // The sleep and idle give a request, had one been sent, time to come back and post a
        // toast. No toast appears and the screen stays open.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(report.isFinishing());
    }
}
