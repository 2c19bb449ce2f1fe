/*
 * Tests the screens reached from the home screen's drawer and toolbar, against the Python test
 * server. Latest lists channels newest first. Search lists only the channels whose title holds the
 * query, or says there are none. Settings shows the app's details. Each drawer or search action
 * only records an intent, which the test then launches itself as the next screen.
 */
package com.welrira.live;

import static com.welrira.live.AppHost.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Opens home, picks the drawer entry and returns the intent it started, for the caller to
     * launch.
     */
    private static Intent fromDrawer(int item) throws Exception {
        MainActivity home = AppHost.home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return AppHost.nextStartedActivity();
    }

    private static String text(View view) {
        return ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void drawersLatestShowsTheNewestChannelsFirst() throws Exception {
        LatestActivity latest = AppHost.launch(LatestActivity.class, fromDrawer(R.id.menu_go_latest));
        AppHost.tile(grid(latest), "Movie Night");
        // Six channels in all, and the first and third rows show the newest ones in order.
        assertEquals(6, grid(latest).getAdapter().getItemCount());
        assertEquals("Movie Night", text(grid(latest).getChildAt(0)));
        assertEquals("Music Videos", text(grid(latest).getChildAt(2)));
    }

    @Test
    public void toolbarSearchShowsTheChannelsWhoseTitleHoldsTheQuery() throws Exception {
        MainActivity home = AppHost.home();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("sports", true);
        Intent intent = AppHost.nextStartedActivity();
        assertEquals("sports", intent.getStringExtra("search"));

        SearchActivity search = AppHost.launch(SearchActivity.class, intent);
        AppHost.tile(grid(search), "Sports One");
        AppHost.tile(grid(search), "Sports Highlights");
        // Both titles start with a capital S while the query is lower case, so matching ignores
        // case.
        assertEquals(2, grid(search).getAdapter().getItemCount());
        // The no-data text stays hidden when there are results.
        assertEquals(View.GONE, search.findViewById(R.id.textNoData).getVisibility());
    }

    @Test
    public void searchWithoutMatchSaysSo() throws Exception {
        // Built as the toolbar would build it, so no home screen is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search", "weather");
        SearchActivity search = AppHost.launch(SearchActivity.class, intent);
        // The no-data text shows only after the empty answer arrives, so the test waits on it
        // rather than on the grid.
        AppHost.waitFor(() -> search.findViewById(R.id.textNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, grid(search).getAdapter().getItemCount());
    }

    @Test
    public void drawersSettingsShowsTheAppsDetailsAndPrivacyPolicy() throws Exception {
        SettingActivity setting = AppHost.launch(SettingActivity.class, fromDrawer(R.id.menu_go_setting));
        TextView name = setting.findViewById(R.id.textAppName);
        // The app name is filled asynchronously, so the test waits for it before checking the
        // other fields.
        AppHost.waitFor(() -> name.getText().toString().equals("Live TV"));
        assertEquals("support@example.com", ((TextView) setting.findViewById(R.id.textEmail)).getText().toString());
        // Only part of the privacy text is checked.
        assertTrue(((TextView) setting.findViewById(R.id.textPrivacy)).getText().toString().contains("favourites on your device"));
    }
}
