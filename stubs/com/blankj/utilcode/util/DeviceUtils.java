// Replacement for utilcode's DeviceUtils, written from this project's calls.
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {

    /** The Android API level. */
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
