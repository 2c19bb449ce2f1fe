// Stand-in for the consent library (not available here): check() answers the consent request
// as a user who allows only non-personalized ads would.
package com.ixidev.gdpr;

import android.content.Context;

public class GDPRChecker {
    public enum Request {
        PERSONALIZED, NON_PERSONALIZED
    }

    private static Request request;

    public static Request getRequest() {
        return request;
    }

    public GDPRChecker withContext(Context context) {
        return this;
    }

    public GDPRChecker withPrivacyUrl(String privacyUrl) {
        return this;
    }

    public GDPRChecker withPublisherIds(String... publisherIds) {
        return this;
    }

    public GDPRChecker withTestMode(String testDeviceId) {
        return this;
    }

    public void check() {
        request = Request.NON_PERSONALIZED;
    }
}
