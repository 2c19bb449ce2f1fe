/*
 * Tests MainActivity against the Python test server. It covers the home grid of categories and its
 * offset decoration, and the drawer's home entry putting in a new fragment. It checks that back
 * closes the drawer first and then needs two presses to exit, and that the layout is right-to-left
 * when the isRTL string is true. It also checks that the settings call fills Constant and offers
 * an update when the installed version code differs from the server's. RtlMainActivity changes
 * only the isRTL string, through a Resources wrapper, so the rest of MainActivity runs as it is.
 */
package com.welrira.live;

import static com.welrira.live.AppHost.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welrira.util.Constant;
import com.welrira.util.ItemOffsetDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Returns the first AlertDialog among the dialogs shown so far, which the tests take as the
     * update offer, or null if none was shown. Dialogs of other kinds are skipped.
     */
    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) return (AlertDialog) dialog;
        }
        return null;
    }

    @Test
    public void homeShowsCategoriesDrawerHomeReloadsAndBackExitsOnSecondPress() throws Exception {
        MainActivity home = AppHost.home();
        assertEquals("Home", home.getSupportActionBar().getTitle());
        assertEquals(5, grid(home).getAdapter().getItemCount());
        assertTrue(grid(home).getItemDecorationAt(0) instanceof ItemOffsetDecoration);
        AppHost.tile(grid(home), "Movies $");
        // No update is offered while the installed version code matches the server's.
        assertEquals("the app's version is the server's: no update", null, updateDialog());

        // Keeps the current fragment so that the wait below can tell when the home entry has put
        // in a new one.
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.Container);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_go_live, 0);
        // Compares references, so a new fragment of the same class also counts.
        AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.Container) != before);
        // The reloaded fragment fills the grid again.
        AppHost.tile(grid(home), "News");

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // This back only closes the drawer and does not count towards exiting.
        home.onBackPressed();
        AppHost.waitFor(() -> {
            drawer.computeScroll(); // what a frame's drawing does: the drawer slides on
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertFalse(home.isFinishing());
        // The first back with the drawer closed only warns with a toast, and the next back
        // finishes the activity.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** MainActivity as it runs when the string isRTL is "true". */
    public static class RtlMainActivity extends MainActivity {
        /**
         * Built on the first call and then reused, so every lookup goes through the same wrapper.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources app = super.getResources();
                // Shares the app's assets, metrics and configuration, so only getString for isRTL
                // answers differently.
                resources = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Every other id falls through to the app's real strings.
                        return id == R.string.isRTL ? "true" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void isRtlTrueLaysTheScreenOutRightToLeft() throws Exception {
        // The plain activity stays left-to-right, so the right-to-left result below comes from
        // isRTL alone.
        assertEquals(View.LAYOUT_DIRECTION_LTR, AppHost.launch(MainActivity.class, null).getWindow().getDecorView().getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_RTL, AppHost.launch(RtlMainActivity.class, null).getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void startFillsSettingsAndOffersTheUpdateWhenTheVersionDiffers() throws Exception {
        // Setting the installed version code to 2 in the shadow package manager makes it differ
        // from the server's.
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.welrira.live");
        app.versionCode = 2;
        AppHost.launch(MainActivity.class, null);
        AppHost.waitFor(() -> updateDialog() != null);
        // These static fields are filled from the settings answer. The pin is checked only by its
        // length.
        assertEquals(3, Constant.AD_COUNT_SHOW);
        assertEquals("Web", Constant.interstitialAdsProvider);
        assertEquals(16, Constant.pin.length());

        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The update link is the API URL with api.php replaced by livetv.apk.
        assertEquals(Constant.API_URL.replace("api.php", "livetv.apk"), AppHost.nextStartedActivity().getDataString());
    }
}
