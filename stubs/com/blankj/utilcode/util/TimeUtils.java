// Replacement for utilcode's TimeUtils, written from this project's calls.
package com.blankj.utilcode.util;

public final class TimeUtils {

    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
