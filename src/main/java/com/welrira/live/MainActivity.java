/*
 * Hosts the home screen: a toolbar with search, a navigation drawer that swaps in CategoryFragment
 * or opens other screens, and a fragment container. On creation it shows CategoryFragment and,
 * when online, posts an app-details request whose response fills static fields of Constant with ad
 * settings. It then starts the ad SDKs, shows banner and possibly pop-up ads, and compares the
 * server's app version with the installed one to offer an update. Fragments go through loadFrag,
 * which uses the title as the fragment tag that onBackPressed later reads back to restore the
 * toolbar title.
 */
package com.welrira.live;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixidev.gdpr.GDPRChecker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welrira.fragment.CategoryFragment;
import com.welrira.util.API;
import com.welrira.util.BannerAds;
import com.welrira.util.Constant;
import com.welrira.util.IsRTL;
import com.welrira.util.NetworkUtils;
import com.welrira.util.PopUpAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {
    DrawerLayout drawer;
    NavigationView navigationView;
    private FragmentManager fragmentManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    MyApplication MyApp;
    /**
     * Container that BannerAds fills once the server response has set the banner settings in
     * Constant.
     */
    LinearLayout mAdViewLayout;
    // Auto Update App
    DownloadManager manager;
    /**
     * Reacts to download-complete broadcasts by opening the package installer for the matching
     * finished download.
     */
    BroadcastReceiver receiver;
    /**
     * DownloadManager request id that the receiver filters on when querying for the completed
     * download.
     */
    long queueId;
    /**
     * Installed version code read in onCreate; stays 0 if the package lookup fails, so any nonzero
     * server app_version then triggers the update dialog.
     */
    int versionCode;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets inflated views use its configured fonts,
        // so it has to happen before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Firebase App Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_main);
        IsRTL.ifSupported(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Ads load
        mAdViewLayout = findViewById(R.id.adView);
        fragmentManager = getSupportFragmentManager();
        MyApp = MyApplication.getInstance();
        navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer_layout);
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Drawer items either replace the container with a fresh CategoryFragment, clearing the
        // back stack through loadFrag, or start a separate activity.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Closing the drawer first means it is already shut when the new fragment or
                // activity appears.
                drawer.closeDrawers();
                switch (menuItem.getItemId()) {
                    case R.id.menu_go_live:
                        CategoryFragment categoryFragment = new CategoryFragment();
                        loadFrag(categoryFragment, getString(R.string.menu_home), fragmentManager);
                        return true;
                    case R.id.menu_go_latest:
                        Intent latest = new Intent(MainActivity.this, LatestActivity.class);
                        startActivity(latest);
                        return true;
                    case R.id.menu_go_setting:
                        Intent setting = new Intent(MainActivity.this, SettingActivity.class);
                        startActivity(setting);
                        return true;
                    default:
                        // Returning true for every item, unknown ones included, tells
                        // NavigationView the selection was handled.
                        return true;
                }
            }
        });
        // The toggle links the toolbar's drawer icon to the drawer; syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // The home fragment is loaded on every creation, with the home menu string as both toolbar
        // title and fragment tag.
        CategoryFragment categoryFragment = new CategoryFragment();
        loadFrag(categoryFragment, getString(R.string.menu_home), fragmentManager);
        // The settings request only runs with a connection; offline, Constant keeps its prior
        // values and no ads setup or update check happens this session.
        if (NetworkUtils.isConnected(MainActivity.this)) {
            getAppConsent();
        }
        // Auto Update App
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(queueId);
                    Cursor c = manager.query(query);
                    // No row for queueId means moveToFirst is false and the broadcast is ignored.
                    if(c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            System.out.println(uriString);
                            // The APK MIME type makes the system route the downloaded file's local
                            // URI to the package installer.
                            Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                                    .addCategory(Intent.CATEGORY_DEFAULT)
                                    .setDataAndType(Uri.parse(uriString), "application/vnd.android.package-archive");
                            startActivity(promptInstall);
                            // Unregistering after a successful install prompt stops later download
                            // completions from firing this handler again.
                            unregisterReceiver(receiver);
                        }
                    }
                }
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem searchMenuItem = menu.findItem(R.id.search);
        // The search item's action view is cast to the support SearchView, so the menu resource
        // must declare that class.
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus the search item collapses and its text is cleared, so
                // reopening it starts empty.
                if(!hasFocus) {
                    searchMenuItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The submitted text is passed to SearchActivity under the extra key "search".
                Intent in = new Intent(MainActivity.this, SearchActivity.class);
                in.putExtra("search", query);
                startActivity(in);
                searchView.clearFocus();
                // Returning false lets SearchView also run its default submit handling after this
                // listener.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Posts a get_app_details request and, on a valid reply, copies ad and update settings into
     * Constant's static fields, which BannerAds and PopUpAds read afterwards.
     */
    private void getAppConsent() {
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        API object = new API();
        Gson gson = new Gson();
        // Serialising the API object to a Gson tree allows adding method_name beside its own
        // fields before the JSON is encoded.
        JsonObject jsonObject = (JsonObject) gson.toJsonTree(object);
        jsonObject.addProperty("method_name", "get_app_details");
        // The whole JSON request travels Base64-encoded in the single form field "data".
        params.put("data", API.toBase64(jsonObject.toString()));
        client.post(Constant.API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resStr = new String(responseBody);
                try {
                    JSONObject mainObj = new JSONObject(resStr);
                    JSONArray jsonArray = mainObj.getJSONArray(Constant.ARRAY_NAME);
                    // Only the first element is used; an empty array throws JSONException, which
                    // the catch below absorbs so nothing is configured.
                    JSONObject mObject = jsonArray.getJSONObject(0);

                    // A reply carrying a "status" key skips all configuration, ads and the update
                    // check.
                    if(!mObject.has("status")) {
                        // Each getInt, getString or getBoolean throws on a missing key; fields
                        // assigned before that key keep their new values, later ones keep old
                        // ones, and nothing after the assignments runs.
                        int appVersion = mObject.getInt("app_version");
                        final String downloadUrl = mObject.getString("download_apk_url");
                        Constant.isBanner = mObject.getBoolean("banner_ad");
                        Constant.isInterstitial = mObject.getBoolean("interstital_ad");
                        Constant.adMobBannerId = mObject.getString("banner_ad_id");
                        Constant.adMobInterstitialId = mObject.getString("interstital_ad_id");
                        Constant.adMobPublisherId = mObject.getString("publisher_id");
                        Constant.AD_COUNT_SHOW = mObject.getInt("interstital_ad_click");
                        Constant.isHomeAds = mObject.getBoolean("home_ads");
                        Constant.isCategoryAds = mObject.getBoolean("cat_ads");
                        Constant.homeAdsId = mObject.getString("home_ads_id");
                        Constant.categoryAdsId = mObject.getString("cat_ads_id");
                        Constant.homeAdsTime = mObject.getString("home_ads_time");
                        Constant.categoryAdsTime = mObject.getString("cat_ads_time");
                        Constant.interstitialAdsTime = mObject.getString("interstitial_ads_time");
                        Constant.startAppId = mObject.getString("startapp_app_id");
                        Constant.AD_COUNT_HOME_SHOW = mObject.getInt("home_ad_click");
                        Constant.AD_COUNT_CATEGORY_SHOW = mObject.getInt("cat_ad_click");
                        Constant.bannerAdsProvider = mObject.getString("banner_ad_provider");
                        Constant.interstitialAdsProvider = mObject.getString("interstital_ad_provider");
                        Constant.homeAdsProvider = mObject.getString("home_ad_provider");
                        Constant.categoryAdsProvider = mObject.getString("cat_ad_provider");
                        Constant.bannerWebUrl = mObject.getString("banner_web_url");
                        Constant.interstitialWebUrl = mObject.getString("interstital_web_url");
                        Constant.homeWebUrl = mObject.getString("home_web_url");
                        Constant.categoryWebUrl = mObject.getString("cat_web_url");
                        Constant.bannerImageUrl = mObject.getString("banner_image_web_url");
                        Constant.interstitialImageUrl = mObject.getString("interstital_image_web_url");
                        Constant.homeImageUrl = mObject.getString("home_image_web_url");
                        Constant.categoryImageUrl = mObject.getString("cat_image_web_url");
                        Constant.pin = mObject.getString("banner_ad_id_ios");
                        // GDPR
                        GDPRChecker checker = new GDPRChecker()
                                .withContext(MainActivity.this)
                                .withPrivacyUrl(getString(R.string.privacy_url))
                                .withPublisherIds(Constant.adMobPublisherId)
                                .withTestMode("9424DF76F06983D1392E609FC074596C");
                        // The checker uses the publisher id assigned just above, so it has to come
                        // after the assignments.
                        checker.check();
                        // Startapp Ads Load
                        if (!Constant.startAppId.isEmpty()){
                            StartAppSDK.init(MainActivity.this, Constant.startAppId, false);
                            StartAppAd.disableSplash();
                        }
                        // AppLovin is initialised once if any of the four ad slots names it as
                        // provider.
                        if (Constant.APPLOVIN_ADS.equals(Constant.interstitialAdsProvider) || Constant.APPLOVIN_ADS.equals(Constant.bannerAdsProvider) || Constant.APPLOVIN_ADS.equals(Constant.homeAdsProvider) || Constant.APPLOVIN_ADS.equals(Constant.categoryAdsProvider)) {
                            AppLovinSdk.initializeSdk(MainActivity.this);
                        }

                        // Banner Ads
                        BannerAds.ShowBannerAds(MainActivity.this, mAdViewLayout);
                        // Home Ads Sequence
                        if (Constant.isHomeAds) {
                            // The counter is incremented before the comparison: with home_ad_click
                            // of 3 and a counter starting at 0, the pop-up shows on the third
                            // successful fetch and the counter resets to 0.
                            ++Constant.AD_COUNT_HOME;
                            if (Constant.AD_COUNT_HOME == Constant.AD_COUNT_HOME_SHOW) {
                                Constant.AD_COUNT_HOME = 0;
                                new PopUpAds(MainActivity.this, Constant.homeAdsId, Constant.homeAdsTime, Constant.homeWebUrl, Constant.homeImageUrl)
                                        .show(Constant.homeAdsProvider);
                            }
                        }
                        // Auto Update App
                        if (versionCode != appVersion){
                            // Any difference triggers the dialog: installed 5 with server 6 shows
                            // it, 7 with server 6 also shows it, 6 with 6 does not.
                            newUpdateDialog(downloadUrl);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the stack trace; the user sees no error.
                    e.printStackTrace();
                }
            }
            // A failed request is ignored, leaving Constant unchanged and skipping ads setup and
            // the update check.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Replaces whatever is in the container with f1, using name both as the fragment tag and as
     * the toolbar title.
     */
    public void loadFrag(Fragment f1, String name, FragmentManager fm) {
        // popBackStack is asynchronous, so the count does not shrink inside the loop and one pop
        // is queued per existing entry.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        FragmentTransaction ft = fm.beginTransaction();
        // The tag stored here is what onBackPressed reads back as the toolbar title.
        ft.replace(R.id.Container, f1, name);
        ft.commit();
        setToolbarTitle(name);
    }

    public void setToolbarTitle(String title) {
        // The action bar is null until setSupportActionBar runs, so the title is only set when it
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and does nothing else.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (fragmentManager.getBackStackEntryCount() != 0) {
                // Before the pop, the tag of the fragment at position count minus one in the
                // manager's list is shown as the title.
                String title = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1).getTag();
                setToolbarTitle(title);
                super.onBackPressed();
            } else {
                // With an empty back stack, exiting needs two presses: the first sets the flag and
                // shows a toast, the second within the window finishes the activity.
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // After 2000 ms the flag clears, so a press after that counts as a first press
                // again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Set by the first back press on an empty back stack and cleared by the delayed runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Shows a non-cancellable update prompt whose only button opens downloadUrl in whatever app
     * handles the link.
     */
    private void newUpdateDialog(final String downloadUrl) {
        // Without a cancel option or negative button, the dialog stays until the download button
        // is pressed.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_title))
                .setCancelable(false)
                .setMessage(getString(R.string.update_msg))
                .setPositiveButton(getString(R.string.update_download), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // If no app can open the URL, ActivityNotFoundException is caught and the
                        // button silently does nothing.
                        try {
                            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                            // NEW_TASK starts the viewing app in its own task, separate from this
                            // activity's.
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mIntent);
                        } catch(ActivityNotFoundException e) {
                        }
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }

}
