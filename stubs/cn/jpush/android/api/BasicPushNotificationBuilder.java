// Stand-in for the JPush notification builder: holds the Notification.DEFAULT_* flags that
// JPushInterface.setDefaultPushNotificationBuilder keeps.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
