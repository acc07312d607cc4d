/*
 * Chooses the server base address once, when the class loads: the static block sets BASE_URL from
 * the fixed selector mVersion, then the exam.baseUrl system property, when present, replaces it.
 */
package com.wallet.ec.common.config;

public class UrlConfig {
    private static final int TEST = 1;
    private static final int RELEASE = 2;
    private static final int mVersion = TEST;

    public static String BASE_URL;

    static {
        urlVersion(mVersion);
        BASE_URL = System.getProperty("exam.baseUrl", BASE_URL);
    }

    private static void urlVersion(int version) {
        switch (version) {
            case TEST:
                BASE_URL = "https://api.example/";//test
                break;
            case RELEASE:
                BASE_URL = "https://api.example/";//release
                break;
            // Any other selector value leaves BASE_URL null unless the property is set.
            default:
                break;
        }
    }
}
