/*
 * Handles the app's own notification broadcasts. The int extra under TYPE is used as a
 * notification id and that notification is cancelled. A "notification_clicked" action also opens
 * WarningVideoActivity for the RabbitAlarm carried under DATA. A "notification_cancelled" action
 * does nothing beyond that cancel.
 */
package com.lorvevio.moblie.yitu.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvevio.moblie.yitu.activity.WarningVideoActivity;
import com.lorvevio.moblie.yitu.data.bean.warningdetail.RabbitAlarm;

public class NotificationReceiver extends BroadcastReceiver {
    public static final String TYPE = "type";
    public static final String DATA = "data";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // -1 means no id was given; any other value is cancelled, including 0.
        int type = intent.getIntExtra(TYPE, -1);
        if (type != -1) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(type);
            }
        }

        if (!TextUtils.isEmpty(action)) {
            if (action.equals("notification_clicked")) {
                //处理点击事件
                RabbitAlarm alarmData = (RabbitAlarm) intent.getSerializableExtra(DATA);
                WarningVideoActivity.startActivity(context, alarmData.getAlarm_unique_id(),alarmData.getAlarm_start_time(),true);
            }

            if (action.equals("notification_cancelled")) {

            }
        }

    }
}
