/*
 * Turns JPush broadcasts into app actions, choosing by the intent action. When a notification
 * arrives, its extra JSON is parsed into PushData and passed to alarmArrived. alarmArrived stores
 * per-equipment alarm state in SPUtils, posts two EventBus events and then reports the arrival to
 * the server through NetApi. When the user opens a notification, WarningVideoActivity starts for
 * that alarm. Registration, custom messages and any other actions are only logged.
 */
package com.lorvevio.moblie.yitu.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lorvevio.moblie.yitu.activity.WarningVideoActivity;
import com.lorvevio.moblie.yitu.data.bean.push.PushData;
import com.lorvevio.moblie.yitu.data.events.PushArriveEvent;
import com.lorvevio.moblie.yitu.data.events.PushInforEvent;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.utils.Preferences;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";
    /**
     * Looked up on the first broadcast this receiver instance gets, then reused for later
     * broadcasts on the same instance.
     */
    private NotificationManager nm;
    @Override
    public void onReceive( Context context, Intent intent ) {
        if (null==nm) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The extras bundle may be null, so both handlers check it before reading the extra JSON.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            System.out.println("-------------JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            System.out.println("-------------接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            System.out.println("-------------接受到推送下来的通知");
            receivingNotification(context,bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            System.out.println("-------------用户点击打开了通知");
            openNotification(context,bundle);

        } else {
            System.out.println("-------------Unhandled intent -" + intent.getAction());
        }

    }

    private void receivingNotification(Context context, Bundle bundle){
        String extras = bundle == null ? null : bundle.getString(JPushInterface.EXTRA_EXTRA);
        // The notification's extra JSON is parsed into PushData; a missing or empty extra parses
        // to null and names no alarm, so nothing is stored.
        PushData pushData = new Gson().fromJson(extras, PushData.class);
        if (pushData == null)
            return;
        alarmArrived(pushData.getEquipment_id(), pushData.getAlarm_unique_id(), pushData.getAlarm_start_time());
    }

    /**
     * What an arrived alarm does, pushed here or delivered by RabbitMQService.
     */
    static void alarmArrived(String equipmentId, String alarmUniqueId, String alarmStartTime) {
        // Keys are built from the equipment id, so equipment "E1" gives "iswarningE1",
        // "E1unique_id" and "E1start_time". A later alarm on the same equipment overwrites the
        // earlier values.
        SPUtils.getInstance().put("iswarning"+equipmentId,true);
        SPUtils.getInstance().put(equipmentId + "unique_id", alarmUniqueId);
        SPUtils.getInstance().put(equipmentId + "start_time", alarmStartTime);
        // The third argument false makes SPUtils apply the change asynchronously instead of
        // committing it on this thread.
        SPUtils.getInstance().put("hasNewAlarm", true, false);
        // The events are posted after the values are stored, so subscribers that read SPUtils
        // already see the new alarm.
        EventBus.getDefault().post(new PushArriveEvent(alarmUniqueId, alarmStartTime,equipmentId));
        EventBus.getDefault().post(new PushInforEvent());

        // The server is told last, and with a null callback, so the outcome of the report does not
        // affect the local state set above.
        NetApi.get().pushArrive(Preferences.getUserId(), alarmUniqueId, alarmStartTime,null);

    }

    private void openNotification(Context context, Bundle bundle){
        String extras = bundle == null ? null : bundle.getString(JPushInterface.EXTRA_EXTRA);
        // This is the same parse as receivingNotification, so a missing or empty extra gives null
        // and nothing is opened.
        PushData pushData = new Gson().fromJson(extras, PushData.class);
        if (pushData == null)
            return;
        // Only the alarm id and start time from the push reach the activity; the equipment id is
        // not passed on.
        WarningVideoActivity.startActivity(context, pushData.getAlarm_unique_id(),pushData.getAlarm_start_time(),true);

    }
}
