// Replacement for utilcode's LogUtils, written from this project's calls; logs with
// android.util.Log, tagged with the calling class's simple name.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    public static void e(Object... contents) {
        String caller = new Throwable().getStackTrace()[1].getClassName();
        StringBuilder msg = new StringBuilder();
        for (Object o : contents) {
            msg.append(msg.length() == 0 ? "" : " ").append(o);
        }
        Log.e(caller.substring(caller.lastIndexOf('.') + 1), msg.toString());
    }
}
