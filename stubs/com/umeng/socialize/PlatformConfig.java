// Stand-in for the Umeng share platform keys: no platform is reached, so they are not kept.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String id, String key) {
    }

    public static void setQQZone(String id, String key) {
    }
}
