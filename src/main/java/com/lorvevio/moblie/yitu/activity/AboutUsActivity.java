/*
 * Shows the about screen: it fills in the app version, opens the privacy policy and user agreement
 * pages, and asks before uploading logs. It also hides a server picker behind rapid taps on the
 * version label. The picker is built once in initData and shown from OnClick only after the tap
 * sequence completes. Choosing a server stores the address in Preferences and raises
 * Constants.needUpdateUrl for other code to act on. Tap-sequence state persists across clicks in
 * preClickTime and clickCount.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.utils.Constants;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.Reporter;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private AlertDialog dialog;
    /**
     * clickCount counts taps that came within 1000 ms of the previous accepted tap; preClickTime
     * holds that tap's time, or -1 when no sequence is running.
     */
    private int clickCount = 0;
    private long preClickTime = -1;

    /**
     * Launches with no extras, since the screen needs no input.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onLeftBaseClick() {
        finish();
    }

    @Override
    protected void onRightBaseClick() {
    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected void initViewEvents() {
        setTitle(R.string.about_us);
        TextView textView = findViewById(R.id.version_code);
        try {
            // A null versionName becomes "vnull" through String.valueOf rather than throwing; if
            // the package lookup fails, the label keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            textView.setText("v".concat(String.valueOf(versionName)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_user_protocol, R.id.rl_privacy_policy, R.id.version_code, R.id.rl_send_report})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_privacy_policy:
                //隐私政策
                XApplication.onEvent("mine_aboutus_privacypolicy");
                WebViewActivity.startActivity(this, R.string.privacy_policy, "file:///android_asset/privacy_policy.html");
                break;
            case R.id.rl_user_protocol:
                //使用协议
                XApplication.onEvent("mine_aboutus_userprotocol");
                WebActivity.start(this, "https://www.example/share/user_agreement.html");
                break;
            case R.id.version_code:
                // 连续快速点击版本号后弹出服务器选择对话框
                if (preClickTime < 0) {
                    // The first tap only records its time and leaves clickCount at 0.
                    preClickTime = System.currentTimeMillis();
                } else {
                    long currentTime = System.currentTimeMillis();
                    // Each later tap within 1000 ms of the previous one adds 1. A slower tap
                    // resets both fields, so the tap after it starts a new sequence. With taps
                    // every 400 ms, the 16th tap brings clickCount to 15.
                    if (currentTime - preClickTime <= 1000) {
                        preClickTime = currentTime;
                        clickCount++;
                    } else {
                        preClickTime = -1;
                        clickCount = 0;
                    }
                    if (clickCount >= 15) {
                        // If the dialog is missing or already open, the counters are not reset and
                        // keep rising, so each later fast tap retries the show.
                        if (dialog != null && !dialog.isShowing()) {
                            preClickTime = -1;
                            clickCount = 0;
                            dialog.show();
                        }
                    }
                }
                break;
            case R.id.rl_send_report:
                confirmSend();
                break;
        }
    }

    /**
     * The negative button has no listener, so it only closes the dialog; only the positive button
     * starts the upload.
     */
    private void confirmSend() {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage("是否上传日志文件？\n(建议在Wi-Fi环境下上传)")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.make_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Reporter.get().reportByEmail();
                        dialog.dismiss();
                    }
                }).create().show();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Built here but shown only after the version-tap sequence. It cannot be cancelled by back
        // or an outside touch, so one of the two buttons must be chosen.
        dialog = new AlertDialog.Builder(this).setTitle("请选择服务器地址")
                .setNeutralButton("测试服务器", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks the base address as changed and persists the test address; this
                        // class does not apply the address to requests itself.
                        Constants.needUpdateUrl = true;
                        Preferences.putServerUrl("http://test.example/api/v1/");
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("生产服务器", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same steps as the test button, but with the production address.
                        Constants.needUpdateUrl = true;
                        Preferences.putServerUrl("https://www.example/api/v1/");
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
    }

}
