// Stand-in for the Google Mobile Ads SDK (not available here): the ad sizes the app asks for.
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER, MEDIUM_RECTANGLE
}
