// Replacement for utilcode's ConvertUtils, written from this project's calls: sp and dp to pixels.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class ConvertUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
