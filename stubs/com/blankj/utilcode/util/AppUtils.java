// Replacement for utilcode's AppUtils, written from this project's calls; reads the PackageInfo.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class AppUtils {

    /** The app's versionCode, or -1 if its package can't be read. */
    public static int getAppVersionCode() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
