/*
 * Lets the user choose whether push notifications play a sound and vibrate, storing both choices
 * in Preferences and applying them to JPush's default notification builder. initData reads the
 * saved flags, sets the check boxes and applies the flags once. It then attaches a shared
 * listener: each later toggle picks one of four preset combinations, saves the changed flag and
 * logs an analytics event. Lights are part of every combination, so only sound and vibration vary.
 */
package com.lorvevio.moblie.yitu.activity;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.utils.Preferences;

public class NoticeActivity extends BaseActivity {

    @BindView(R.id.cb_voice)
    CheckBox cbVoice;
    @BindView(R.id.cb_shake)
    CheckBox cbShake;

    /**
     * A single builder is reused: each setter overwrites its notificationDefaults and installs it
     * again as JPush's default.
     */
    private BasicPushNotificationBuilder builder;

    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, NoticeActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.avtivity_notice;
    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected void onLeftBaseClick() {
        finish();
    }

    @Override
    protected void onRightBaseClick() {

    }

    @Override
    protected void initViewEvents() {
        setTitle(getResources().getString(R.string.my_notice));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        builder = new BasicPushNotificationBuilder(this);
        // The checked state is restored before the listener is attached, so restoring the saved
        // values neither logs events nor writes preferences again.
        cbVoice.setChecked(Preferences.isNoticeVoiceOpen());
        cbShake.setChecked(Preferences.isNoticeShakeOpen());
        setNotification(Preferences.isNoticeVoiceOpen(), Preferences.isNoticeShakeOpen());
        cbVoice.setOnCheckedChangeListener(listener);
        cbShake.setOnCheckedChangeListener(listener);
    }

    /**
     * The listener reads the other box's current state to pick the combination. Example: turning
     * voice off while shake is on calls setNotification3, which keeps vibrate and lights.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_voice:
                    if (cbVoice.isChecked()) {
                        XApplication.onEvent("mine_informationset_voiceon");
                        if (cbShake.isChecked()) {
                            setNotification1();
                        } else {
                            setNotification2();
                        }
                        Preferences.setNoticeVoiceOpen(true);
                    } else {
                        XApplication.onEvent("mine_informationset_voiceoff");
                        if (cbShake.isChecked()) {
                            setNotification3();
                        } else {
                            setNotification4();
                        }
                        Preferences.setNoticeVoiceOpen(false);
                    }
                    break;
                case R.id.cb_shake:
                    if (cbShake.isChecked()) {
                        XApplication.onEvent("mine_informationset_shockon");
                        if (cbVoice.isChecked()) {
                            setNotification1();
                        } else {
                            setNotification3();
                        }
                        Preferences.setNoticeShakeOpen(true);
                    } else {
                        XApplication.onEvent("mine_informationset_shockoff");
                        if (cbVoice.isChecked()) {
                            setNotification2();
                        } else {
                            setNotification4();
                        }
                        Preferences.setNoticeShakeOpen(false);
                    }
                    break;
            }
        }
    };


    /**
     * Sound, vibrate and lights; used when both boxes end up checked.
     */
    public void setNotification1() {
        builder.notificationDefaults = Notification.DEFAULT_SOUND |
                Notification.DEFAULT_VIBRATE |
                Notification.DEFAULT_LIGHTS;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }


    /**
     * Sound and lights; used for voice on with shake off.
     */
    public void setNotification2() {
        builder.notificationDefaults = Notification.DEFAULT_SOUND |
                Notification.DEFAULT_LIGHTS;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * Vibrate and lights; used for voice off with shake on.
     */
    public void setNotification3() {
        builder.notificationDefaults = Notification.DEFAULT_VIBRATE |
                Notification.DEFAULT_LIGHTS;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * Lights only; used when both boxes are off.
     */
    public void setNotification4() {
        builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * Applies the same four-way mapping as the listener, but from flags, and sets the initial
     * state. Example: isSound false and isVibrate true gives DEFAULT_VIBRATE | DEFAULT_LIGHTS.
     */
    private void setNotification(boolean isSound, boolean isVibrate) {
        if (isSound) {
            if (isVibrate) {
                builder.notificationDefaults = Notification.DEFAULT_SOUND |
                        Notification.DEFAULT_VIBRATE |
                        Notification.DEFAULT_LIGHTS;
            } else {
                builder.notificationDefaults = Notification.DEFAULT_SOUND |
                        Notification.DEFAULT_LIGHTS;
            }
        } else {
            if (isVibrate) {
                builder.notificationDefaults = Notification.DEFAULT_VIBRATE |
                        Notification.DEFAULT_LIGHTS;
            } else {
                builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
            }
        }
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    @Override
    protected boolean swipebackable() {
        return true;
    }

}
