package com.welrira.util;

import java.io.Serializable;

/**
 * Every field here is static, and static fields are not serialized, so a serialized instance
 * carries no settings.
 */
public class Constant implements Serializable {

    // Banner ADS image and web URLs
    public static String bannerImageUrl, bannerWebUrl;

    // Interstitial ADS settings
    public static String interstitialImageUrl, interstitialWebUrl, interstitialAdsTime;

    // Home ADS settings
    public static String homeImageUrl, homeWebUrl, homeAdsTime, homeAdsId;

    // Category ADS settings
    public static String categoryImageUrl, categoryWebUrl, categoryAdsTime, categoryAdsId;

    // StartApp ID
    public static String startAppId, pin;

    // AdMob Ads Publisher ID, Interstitial Ads ID & Banner Ads ID
    public static String adMobPublisherId, adMobInterstitialId, adMobBannerId;

    // Ad network type per placement
    public static String bannerAdsProvider, interstitialAdsProvider, homeAdsProvider, categoryAdsProvider;

    // Whether each ad placement is shown
    public static boolean isBanner = false, isInterstitial = false, isHomeAds = false, isCategoryAds = false;

    // ARRAY NAME
    public static final String ARRAY_NAME = "LIVETV";

    // API Link Params
    public static final String APP_NAME = "app_name";
    public static final String APP_IMAGE = "app_logo";
    public static final String APP_VERSION = "app_version";
    public static final String APP_AUTHOR = "app_author";
    public static final String APP_CONTACT = "app_contact";
    public static final String APP_EMAIL = "app_email";
    public static final String APP_WEBSITE = "app_website";
    public static final String APP_DESC = "app_description";
    public static final String APP_PRIVACY_POLICY = "app_privacy_policy";

    // Category Json Params
    public static final String CATEGORY_CID = "cid";
    public static final String CATEGORY_IMAGE = "category_image";
    public static final String CATEGORY_NAME = "category_name";
    public static final String CATEGORY_TYPE = "category_type";

    // Live TV Channels Json Params
    public static final String CHANNEL_ID = "id";
    public static final String CHANNEL_TITLE = "channel_title";
    public static final String CHANNEL_IMAGE = "channel_thumbnail";
    public static final String CHANNEL_DESC = "channel_desc";
    public static final String CHANNEL_URL = "channel_url";
    public static final String CHANNEL_PLAYER = "channel_player";
    public static final String CHANNEL_TYPE = "channel_type";
    public static final String CHANNEL_USER_AGENT = "channel_user_agent";
    public static final String CHANNEL_AVG_RATE = "rate_avg";

    // Video Json Params
    public static final String VIDEO_ID = "id";
    /**
     * This is a separate key from VIDEO_ID, which uses "id" just like CHANNEL_ID.
     */
    public static final String VIDEO_V_ID = "video_id";
    public static final String VIDEO_TITLE = "video_title";
    public static final String VIDEO_IMAGE = "video_thumbnail_b";
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_TYPE = "video_type";

    // IF Server Result Success or not
    public static final String SUCCESS = "success";
    /**
     * Unlike its neighbours it is not final, so it holds a runtime value rather than a JSON key
     * name.
     */
    public static int GET_SUCCESS_MSG;
    // IF Server Result Message
    public static final String MSG = "msg";
    public static final String STATUS = "status";

    // Ads TYPE Params
    public static final String AD_MOB_ADS = "Admob";
    /**
     * BannerAds compares these strings and AD_MOB_ADS exactly. A placement type must match one of
     * them in case and spelling, or nothing is shown.
     */
    public static final String START_APP_ADS = "StartApp";
    public static final String WEB_ADS = "Web";
    public static final String APPLOVIN_ADS = "Applovin";

    // Ad counters
    public static int AD_COUNT, AD_COUNT_HOME = 0, AD_COUNT_CATEGORY = 0;

    // Event Ads Counter
    public static int AD_COUNT_SHOW, AD_COUNT_HOME_SHOW, AD_COUNT_CATEGORY_SHOW;

    private static final long serialVersionUID = 1L;
    /**
     * IMAGE_PATH and API_URL are built from SERVER_URL once, at class initialization, and
     * reassigning SERVER_URL later changes neither. For example, IMAGE_PATH is SERVER_URL followed
     * by "images/".
     */
    // Server url; the system property "welrira.server" points the app at another server.
    private static String SERVER_URL = System.getProperty("welrira.server", "http://api.example/nd1/");
    // Server Path to images
    public static final String IMAGE_PATH = SERVER_URL + "images/";
    // API URL
    public static final String API_URL = SERVER_URL + "api.php";


}
