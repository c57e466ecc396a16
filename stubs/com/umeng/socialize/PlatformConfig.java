// Stand-in for the Umeng share platform keys: only remembered, as no platform is reached.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId, weixinKey, qqZoneId, qqZoneKey;

    public static void setWeixin(String id, String key) {
        weixinId = id;
        weixinKey = key;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
