/*
 * Runs at launch to fetch configuration, request storage permissions, and route to the main or
 * login screen. The config request and the permission step run independently. A config success
 * saves the configs, starts the scheduled task and, when a user token is stored, starts the
 * message service; config failures are ignored. Once permissions are settled, whether granted or
 * not, the screen waits one second and opens the main screen if a user token is stored, otherwise
 * the login screen, and finishes itself either way.
 */
package com.lorvevio.moblie.yitu.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorvevio.moblie.yitu.MainActivity;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.Configs;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.service.RabbitMQService;
import com.lorvevio.moblie.yitu.service.ScheduledTask;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Passed to requestPermissions; onRequestPermissionsResult moves on without comparing it.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_start;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViewEvents() {
        NetApi.get().configParam(new NetCallback<Configs>() {
            @Override
            public void onSuccess(Object tag, Configs response) {
                Preferences.saveConfigs(response);
                ScheduledTask.getInstance().start();
                // The message service is started only for a stored token. Its exceptions are
                // printed and swallowed, so the rest of the config handling is not cut short.
                if (Utils.notNull(Preferences.getUserToken())) {
                    try {
                        RabbitMQService.get().startRabbitMQ(Preferences.getUserMobile());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse baseResponse) {

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        checkPermission();
    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected void onLeftBaseClick() {

    }

    @Override
    protected void onRightBaseClick() {

    }

    public void checkPermission() {
        // Runtime permission checks apply from Android 6.0; below that, the flow goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // When Utils.notNull accepts the list, the request is made and the flow continues in
            // onRequestPermissionsResult; otherwise it continues here.
            if (Utils.notNull(permissionList)) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                startNext();
            }
        } else {
            startNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues whatever was granted or denied.
        startNext();
    }

    private void startNext() {
        // The Handler uses the calling thread's looper, and the one-second delay keeps the splash
        // visible before routing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The token is read when the delay ends, so a login saved during the wait is seen.
                if (Utils.notNull(Preferences.getUserToken())) {
                    MainActivity.startActivity(SplashActivity.this);
                    finish();
                } else {
                    LoginActivity.startActivity(SplashActivity.this);
                    finish();
                }
            }
        }, 1000);
    }
}
