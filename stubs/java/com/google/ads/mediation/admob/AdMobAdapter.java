// Stand-in for the AdMob mediation adapter (not available here): names whose extras a request carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
