// Stand-in for the AppLovin SDK (not available here): the ad formats the app asks for.
package com.applovin.sdk;

public enum AppLovinAdSize {
    BANNER, MREC, INTERSTITIAL
}
