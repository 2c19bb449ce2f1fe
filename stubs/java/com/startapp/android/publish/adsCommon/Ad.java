// Stand-in for the StartApp SDK (not available here): an ad as the SDK hands it over.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
