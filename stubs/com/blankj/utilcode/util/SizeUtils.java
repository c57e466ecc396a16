// Replacement for utilcode's SizeUtils, written from this project's calls: dp to pixels.
package com.blankj.utilcode.util;

public final class SizeUtils {

    public static int dp2px(float dp) {
        return ConvertUtils.dp2px(dp);
    }
}
