// Stand-in for the AppLovin SDK (not available here): an ad as the SDK hands it over.
package com.applovin.sdk;

public class AppLovinAd {
}
