/*
 * Builds a bottom popup of share targets and sends one prepared piece of content to the platform
 * the user picks. initPopWindow must run first. It inflates the layout, wires every button to one
 * shared click listener, and stores the activity, type, URL, file path and the UMImage, UMVideo
 * and UMWeb media that the listener reads later. showPopWindow then displays the single static
 * PopupWindow. A click is routed by view id and by the stored type to a ShareAction, a direct
 * SendMessageToWX request or a system chooser intent, and shareListener reports the outcome as an
 * event plus a toast. All this state lives in the one Inner.instance, so each initPopWindow call
 * replaces what the previous call set.
 */
package com.lorvevio.moblie.yitu.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoFileObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.List;

public class ShareUtils {

    private static ShareUtils instance;

    /**
     * Static, so it holds whichever window the latest initPopWindow built; showPopWindow,
     * dismissWindow and isShowing all act on that one window.
     */
    private static PopupWindow popupWindow;


    private View viewBg;

    private TextView tvWechat,tvQQ,tvMsg,tvMoment,tvCancle;

    private Activity mActivity;

    private String url,filePath;

    private UMImage image;
    private UMVideo video;
    private UMWeb web;

    /**
     * Chooses what each platform receives: 1 sends the image file, 2 the web link, and 3 the video
     * file or plain text. With any other value, the WeChat, moment and QQ buttons only log their
     * event and dismiss when the app is installed, and the SMS button logs and dismisses.
     */
    private int type;

    /**
     * Holder idiom: the JVM initializes Inner, and so creates the single ShareUtils, only on the
     * first getInstance call, which makes the lazy creation thread-safe without locking.
     */
    private static class Inner{
        public static final ShareUtils instance = new ShareUtils();
    }

    public static ShareUtils getInstance() {
        return Inner.instance;
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws; the
     * null check after it only catches a null context. path must be non-null because new
     * File(path) runs unconditionally. bitmap may be null, which switches the web thumbnail to the
     * launcher icon and the web title to the fixed short one.
     */
    public void initPopWindow(Context context,String path, int type, String url, Bitmap bitmap) {
        mActivity = (Activity)context;
        this.url = url;
        if (mActivity == null)
            return;

        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_share,null);
        tvWechat = view.findViewById(R.id.tv_wechat);
        tvMsg = view.findViewById(R.id.tv_msg);
        tvMoment = view.findViewById(R.id.tv_wechat_moment);
        tvQQ = view.findViewById(R.id.tv_qq);
        viewBg = view.findViewById(R.id.view_bg);
        tvCancle = view.findViewById(R.id.tv_cancle);
        // All six views share the one listener, which tells them apart by id in onClick.
        tvWechat.setOnClickListener(listener);
        tvMsg.setOnClickListener(listener);
        tvMoment.setOnClickListener(listener);
        tvQQ.setOnClickListener(listener);
        viewBg.setOnClickListener(listener);
        tvCancle.setOnClickListener(listener);

        this.type = type;
        filePath = path;


        // image wraps the file at path and serves as both the type 1 payload and the video
        // thumbnail; umImage is used only as the web thumbnail.
        File file = new File(path);
        image = new UMImage(mActivity,file);
        UMImage umImage ;
        if (bitmap == null ){
            umImage = new UMImage(mActivity,R.mipmap.ic_launcher);
        }else {
            umImage = new UMImage(mActivity,bitmap);
        }
        video = new UMVideo(url);
        video.setTitle(Preferences.getUserNickname()+ "分享了一土录像，点击播放");
        video.setThumb(image);
        video.setDescription(mActivity.getString(R.string.zhitianjia));

        web = new UMWeb(url);
        if (bitmap == null){
            web.setTitle("一土");
        }else {
            web.setTitle(Preferences.getUserNickname() + "分享了一段视频，点击查看");
        }
        web.setThumb(umImage);
        web.setDescription(mActivity.getString(R.string.zhitianjia));
        // Full width and content height; each call builds a fresh window into the static field, so
        // later show and dismiss calls act only on this newest one.
        popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
       popupWindow.setOutsideTouchable(true);
    }

    /**
     * Does nothing before initPopWindow has run or while the window is already up, so repeated
     * calls don't stack. The given view only supplies the window to attach to, and the popup sits
     * at its bottom centre with no offset.
     */
    public void showPopWindow(View view) {
        if (popupWindow != null && !popupWindow.isShowing()){
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Returns true only when it actually closed a visible window, and it skips dismissing once the
     * activity is finishing. Each share branch calls this after starting its share, and the cancel
     * and background views call it alone.
     */
    public boolean dismissWindow(){
        if (popupWindow != null && mActivity!=null && !mActivity.isFinishing() && popupWindow.isShowing()){
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Reads the static window directly, so it must only be called after initPopWindow.
     */
    public boolean isShowing(){
        if (popupWindow.isShowing()){
            return true;
        }
        return false;
    }


    /**
     * Each platform branch first logs an event through XApplication.onEvent. The WeChat, moment
     * and QQ branches then check that the target app is installed: if it is, they share by type
     * and dismiss; otherwise they show a toast and leave the popup open.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_wechat:

                    XApplication.onEvent("alarm_share_wechat");

                    if (isWxInstall(mActivity)){
                        switch (type){
                            case 1:
                                // Type 1 sends the local image file, and the outcome comes back
                                // through shareListener.
                                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).
                                        setCallback(shareListener).share();
                                break;
                            case 2:
                                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).
                                        setCallback(shareListener).share();
                                break;
                            // Type 3 skips ShareAction and sends the video file path straight
                            // through the app's WX API request, so shareListener gets no callback
                            // and no success event or toast follows.
                            case 3:
                                // 初始化一个WXVideoFileObject,填写文件路径
                                WXVideoFileObject video = new WXVideoFileObject();
                                video.filePath = filePath;

                                // 用WXVideoFileObject对象初始化一个WXMediaMessage对象
                                WXMediaMessage msg = new WXMediaMessage(video);

                                // 发送请求
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.message = msg;
                                XApplication.getInstance().getWxApi().sendReq(req);
                                break;
                        }
                        dismissWindow();
                    }else {
                        ToastUtils.toast(mActivity,mActivity.getResources().getString(R.string.uninstallwx));
                    }
                    break;
                case R.id.tv_qq:
                    XApplication.onEvent("alarm_share_qq");
                    if (isQQInstall(mActivity)){
                        switch (type){
                            case 1:
                                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(image).
                                        setCallback(shareListener).share();
                                break;
                            case 2:
                                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(web).
                                        setCallback(shareListener).share();
                                break;
                            case 3:
                                // Type 3 for QQ hands the file to the system chooser through
                                // ACTION_SEND, with a file Uri and an audio MIME type. If the file
                                // does not exist, nothing is sent, but the popup is still
                                // dismissed.
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                File file = new File(filePath);

                                if (file.exists()) {
                                    Uri uri = Uri.fromFile(file);


                                /* 设置数据和类型 */
                                    intent.setAction(Intent.ACTION_SEND);

                                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                                    intent.setType("audio/*");

                                    mActivity.startActivity(Intent.createChooser(intent, "分享到"));
                                }
                                break;
                        }
                        dismissWindow();
                    }else {
                        ToastUtils.toast(mActivity,mActivity.getResources().getString(R.string.uninstallqq));
                    }
                    break;
                case R.id.tv_wechat_moment:
                    XApplication.onEvent("alarm_share_moments");
                    if (isWxInstall(mActivity)){
                        switch (type){
                            case 1:
                                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).
                                        setCallback(shareListener).share();
                                break;
                            case 2:
                                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).
                                        setCallback(shareListener).share();
                                break;
                            case 3:
                        // 初始化一个WXVideoFileObject,填写文件路径
                                WXVideoFileObject video = new WXVideoFileObject();
                                video.filePath = filePath;

                                // 用WXVideoFileObject对象初始化一个WXMediaMessage对象
                                WXMediaMessage msg = new WXMediaMessage(video);

                                // 发送请求
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.message = msg;
                                XApplication.getInstance().getWxApi().sendReq(req);
                                break;
                        }
                        dismissWindow();
                    }else {
                        ToastUtils.toast(mActivity,mActivity.getResources().getString(R.string.uninstallwx));
                    }

                    break;
                case R.id.tv_msg:
                    XApplication.onEvent("alarm_share_sms");
                    String userNickname = Preferences.getUserNickname();
                    // SMS needs no install check. Types 2 and 3 send the same text built from the
                    // nickname and url, and only type 1 attaches the image.
                    switch (type){
                        case 1:
                            new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SMS).withMedia(image)
                                    .setCallback(shareListener).share();
                            break;
                        case 2:
                            new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SMS)
                                    .withText(userNickname+ "与您分享了一段视频，点击查看:"+url+"【一土，守护您的一方水土】").
                                            setCallback(shareListener).share();
                            break;
                        case 3:
                            new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SMS)
                                    .withText(userNickname+ "与您分享了一段视频，点击查看:"+url+"【一土，守护您的一方水土】").
                                            setCallback(shareListener).share();

                            break;
                    }

                    dismissWindow();
                    break;
                // Tapping the background view or the cancel button just closes the popup.
                case R.id.view_bg:
                case R.id.tv_cancle:
                    dismissWindow();
                    break;
            }
        }
    };

    /**
     * Receives callbacks only for ShareAction shares. onResult logs a success event for each
     * platform, and every outcome shows a toast using mActivity, so mActivity must still be the
     * activity that started the share.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            switch (platform){
                case WEIXIN:
                    XApplication.onEvent("alarm_share_wechat_success");
                    break;
                case WEIXIN_CIRCLE:
                    XApplication.onEvent("alarm_share_moments_success");
                    break;
                case QQ:
                    XApplication.onEvent("alarm_share_qq_success");
                    break;
                case SMS:
                    XApplication.onEvent("alare_share_sms_success");
                    break;
            }

            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.share_cancle), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Scans every installed package for an exact name match, so the cost grows with the number of
     * installed apps; a null list also yields false.
     */
    public static boolean isWxInstall(Context context){
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if(pinfo != null){
            for(int i=0; i < pinfo.size(); i++){
                String packageName = pinfo.get(i).packageName;
                if(packageName.equals("com.tencent.mm")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isWxInstall, comparing against a different package name.
     */
    public static boolean isQQInstall(Context context){
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if(pinfo != null){
            for(int i=0; i < pinfo.size(); i++){
                String packageName = pinfo.get(i).packageName;
                if(packageName.equals("com.tencent.mobileqq")){
                    return true;
                }
            }
        }
        return false;
    }

}
