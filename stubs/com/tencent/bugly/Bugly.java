// Stand-in for the Bugly crash-reporting SDK: there is no outside host to report to, so init does
// nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
