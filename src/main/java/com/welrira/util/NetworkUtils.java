/*
 * Holds two static helpers. One asks ConnectivityManager whether the active network is connected;
 * the other extracts a YouTube video id from a URL with a regular expression.
 */
package com.welrira.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkUtils {

    private static final Pattern VIDEO_ID = Pattern.compile("(?:youtube\\.com/watch\\?(?:.*&)?v=|youtu\\.be/)([\\w-]+)");

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false rather than an exception.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The video id of a youtube.com/watch?v=ID or youtu.be/ID address, else null.
     */
    public static String getVideoId(String url) {
        Matcher matcher = VIDEO_ID.matcher(url);
        // find() searches anywhere in the string, so the scheme or a host prefix does not matter.
        // "watch?list=x&v=ID" also matches through the optional "…&" part. "youtu.be/abc-1?t=3"
        // gives "abc-1", because the group stops at the first character that is not a letter,
        // digit, underscore or dash.
        return matcher.find() ? matcher.group(1) : null;
    }
}
