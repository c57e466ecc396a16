package com.lorvevio.moblie.yitu.utils;

/**
 * 网络请求常量
 */
public class Constants {

    /**
     * Set when the server address is switched (AboutUsActivity); the address itself is kept in
     * Preferences.
     */
    public static boolean needUpdateUrl = false;

    /**
     * The base url of every request: the server url kept in Preferences, ending in "/".
     */
    public static String getBaseUrl() {
        // Read from Preferences on every call, so it returns the address saved last.
        return Preferences.getServerUrl();
    }
}
