// Stand-in for the JPush client SDK: no push service is reached. It remembers the alias and
// notification builder it is given and answers setAlias on the main thread. Pushes
// arrive in this world as broadcasts with the actions and extra below, which JPushReceiver reads.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** Code given to setAlias for a null alias: an invalid argument, nothing is set. */
    private static final int INVALID_ARGUMENT = 6001;

    private static String alias;
    private static BasicPushNotificationBuilder builder;

    /**
     * Ignored in this stub, unlike JPush, which turns on debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing in this stub, unlike JPush, which starts its push service.
     */
    public static void init(Context ctx) {
    }

    /**
     * Remembers the alias ("" clears it) and calls back with 0 on the main thread; a null alias is
     * refused with 6001.
     */
    public static void setAlias(Context ctx, final String newAlias, final TagAliasCallback callback) {
        final int code = newAlias == null ? INVALID_ARGUMENT : 0;
        if (code == 0) {
            alias = newAlias;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, newAlias, null);
            }
        });
    }

    /** The alias last set; for tests. */
    public static String getAlias() {
        return alias;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder b) {
        builder = b;
    }

    /** The builder last set; for tests. */
    public static BasicPushNotificationBuilder getDefaultPushNotificationBuilder() {
        return builder;
    }
}
