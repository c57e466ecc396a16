/*
 * Shows a bottom popup for sharing one video file to a WeChat chat, WeChat Moments or any app
 * picked in the system chooser. A single shared instance, created on the first getInstance call,
 * keeps the current activity and file path. initPopWindow must be called before showPopWindow, and
 * each call builds a new popup and replaces the path. The click listener sends each button down
 * its share path and then closes the popup through dismissWindow.
 */
package com.lorvevio.moblie.yitu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoFileObject;

import java.io.File;
import java.util.List;

/**
 * 第三方软件分享模块
 */

public class NativeShareUtil {
    private TextView tvMsg, tvMore, tvWechat, tvMoment, tvCancel;
    private View viewBg;
    private String filePath;
    private Activity mActivity;
    /**
     * The popup is static while the other fields belong to the single instance; dismissWindow and
     * showPopWindow act on whichever popup initPopWindow built last.
     */
    private static PopupWindow popupWindow;

    private NativeShareUtil() {

    }

    /**
     * Holder class: the JVM creates instance only when getInstance first touches Inner, and class
     * initialization makes that creation happen once.
     */
    private static class Inner {
        public static final NativeShareUtil instance = new NativeShareUtil();
    }

    public static NativeShareUtil getInstance(){
        return NativeShareUtil.Inner.instance;
    }

    /**
     * 初始化分享弹窗
     * @param activity
     */
    public void initPopWindow(Context activity,String path) {
        // A Context that is not an Activity makes the cast throw ClassCastException; a null
        // context passes the cast and returns here with nothing built.
        mActivity = (Activity)activity;
        if (mActivity == null) return;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_share_2, null);
        tvWechat = layout.findViewById(R.id.tv_wechat);
        tvMoment = layout.findViewById(R.id.tv_wechat_moment);
        tvMore = layout.findViewById(R.id.tv_more);
        tvWechat.setOnClickListener(listener);
        tvMoment.setOnClickListener(listener);
        tvMore.setOnClickListener(listener);
        View tvCancel = layout.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(listener);
        filePath = path;
        // The popup spans the full width and takes the layout's own height.
        popupWindow = new PopupWindow(layout, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 关闭分享弹窗
     * @return
     */
    public boolean dismissWindow() {
        // Returns true only when a popup was showing and the activity is not finishing; otherwise
        // nothing is dismissed and false is returned.
        if(popupWindow != null && mActivity != null && !mActivity.isFinishing() && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 展示popwindow
     */
    public void showPopWindow(View view) {
        // Does nothing before initPopWindow or while the popup is already showing; it is anchored
        // at the bottom centre of the window that holds view.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    //点击监听
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //选择微信
                case R.id.tv_wechat:
                    if (ShareUtils.isWxInstall(mActivity)) {
                        boolean status = false;
                        Intent intent_video = new Intent(Intent.ACTION_SEND);
                        intent_video.setType("video/*");// 分享视频
                        List<ResolveInfo> resInfo = mActivity.getPackageManager().queryIntentActivities(intent_video, PackageManager.MATCH_DEFAULT_ONLY);
                        if (!resInfo.isEmpty()) {
                            for (ResolveInfo info : resInfo) {
                                if (info.activityInfo.name.contains("com.tencent.mm.ui.tools.ShareImgUI")) { // 进入微信视频对话框
                                    status = true;
                                    intent_video.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                                    intent_video.setPackage(info.activityInfo.packageName);
                                    intent_video.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                                    break;
                                }
                            }
                            if (!status) {
                                return;
                            }
                            mActivity.startActivity(intent_video);
                        }
                    } else {
                        ToastUtils.toast(mActivity,mActivity.getResources().getString(R.string.uninstallwx));
                    }
                    dismissWindow();
                    break;
                //选择朋友圈
                case R.id.tv_wechat_moment:
                    if (ShareUtils.isWxInstall(mActivity)) {
                        // Moments goes through the app's WeChat API instead of an intent, sending
                        // the file path as a video file object with the timeline scene.
                        WXVideoFileObject video = new WXVideoFileObject();
                        video.filePath = filePath;
                        WXMediaMessage msg = new WXMediaMessage(video);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈
                        XApplication.getInstance().getWxApi().sendReq(req);
                    } else {
                        ToastUtils.toast(mActivity,mActivity.getResources().getString(R.string.uninstallwx));
                    }
                    dismissWindow();
                    break;

                //更多
                case R.id.tv_more:
                    // The popup closes whether or not the file exists, and the chooser title is
                    // fixed text.
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    File file = new File(filePath);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        // The chooser is offered the file as a video; nothing happens if the file
                        // is missing.
                        String type = "video/*";
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType(type);
                        mActivity.startActivity(Intent.createChooser(intent, "分享到"));
                    }
                    dismissWindow();
                    break;

                //取消
                case R.id.tv_cancel:
                    dismissWindow();
                    break;
                default:
                    break;

            }
        }
    };
}
