/*
 * Wraps a StarVideoView for live playback, forwarding playback, recording, snapshot and listener
 * calls to it, and adds a full-screen toggle. The toggle is driven from two places: the inner
 * view's screen-switch callback and a click on iv_fullscreen_, which checks the activity's
 * requested orientation. fullScreen and normalScreen change the activity's orientation and window
 * fullscreen flag, and resize this view through its layout params. Apart from the full-screen
 * handlers, each public method delegates to the inner view.
 */
package com.lorvevio.moblie.yitu.startcideo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lorvevio.moblie.yitu.R;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.ugc.TXRecordCommon;

public class StarLivingVideo extends RelativeLayout {
    private Activity activity;
    private StarVideoView starView;
    private ImageView ivFullScreen;

    public StarLivingVideo(Context context) {
        super(context);
        // The cast throws ClassCastException unless the view is created with an Activity context,
        // for example when inflated from an application context.
        this.activity = (Activity) context;
        initUI(context);
    }

    /**
     * Every constructor stores the activity, which the full-screen handlers use.
     */
    public StarLivingVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initUI(context);
    }

    public StarLivingVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity) context;
        initUI(context);
    }

    public void startPlay() {
        // The guard stops a repeated call from restarting a running stream; unlike StarListVideo,
        // there is no icon or manual-pause tracking here.
        if (starView.isPlaying()) {
            return;
        }
        starView.startPlay();
    }

    public void setUrl(String url) {
        starView.setUrl(url);
    }

    public void setType(int type) {
        starView.setType(type);
    }

    public void setCover(String url) {
        starView.setCover(url);
    }

    public boolean isPlaying() {
        return starView.isPlaying();
    }

    public void setManager(StarVideoManger manager) {
        // The manager is handed to the inner view's setManger; this class keeps no reference of
        // its own.
        starView.setManger(manager);
    }

    public void setMute(boolean isMute) {
        starView.setMute(isMute);
    }

    public void hideOffline() {
        starView.hideOffline();
    }

    public void showOffline() {
        starView.showOffline();
    }

    public void showError() {
        starView.showError();
    }

    public void pausePlay() {
        if (!starView.isPlaying()) {
            return;
        }
        starView.pausePlay();
    }

    public void resumePlay() {
        if (starView.isPlaying()) {
            return;
        }
        starView.resumePlay();
    }

    public void stopPlay() {
        starView.stopPlay();
    }

    public void setPicClickListener(PicClickListener picClickListener) {
        starView.setPicClickListener(picClickListener);
    }

    public void setFullRecordViewListener(StarVideo.FullRecordListener fullRecordViewListener) {
        starView.setFullRecordViewListener(fullRecordViewListener);
    }

    public boolean startRecord(TXRecordCommon.ITXVideoRecordListener listener) {
        // The inner view's boolean result is returned as is; stopRecord below works the same way.
        return starView.startRecord(listener);
    }

    public boolean stopRecord() {
        return starView.stopRecord();
    }

    public void snapShot(TXLivePlayer.ITXSnapshotListener listener) {
        // Goes straight to the TXLivePlayer held by the inner view, and the listener is handed to
        // the player's snapshot call.
        starView.getTxLivePlayer().snapshot(listener);
    }

    public void setSavePicListener(SavePicListener savePicListener) {
        starView.setSavePicListener(savePicListener);
    }

    private void initUI(Context context) {
        inflate(context, R.layout.star_living_video, this);
        starView = findViewById(R.id.star_view);
        ivFullScreen = findViewById(R.id.iv_fullscreen);
        // Same inner-view setup as the list variant: bottom bar and start icon hidden.
        starView.isHideBottom(true);
        starView.hideStartIcon(true);

        starView.setScreenSwitchListener(new StarVideoView.ScreenSwitchListener() {
            @Override
            public void onScreenSwitched(boolean isFullScreen) {
                if (isFullScreen) {
                    fullScreen();
                } else {
                    normalScreen();
                }
            }
        });

        // The click handler sits on iv_fullscreen_, a different id from iv_fullscreen, which is
        // looked up above.
        findViewById(R.id.iv_fullscreen_).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("abc0327--->shadow clicked");

                // 屏幕方向判断
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    // Any requested orientation other than landscape, such as portrait or
                    // unspecified, counts as not full screen, so the click enters full screen.
                    fullScreen();
                } else {
                    normalScreen();
                }
            }
        });

    }

    private void fullScreen() {
        // The inner view's top layout is shown only in full screen; normalScreen hides it again.
        starView.getLayoutTop().setVisibility(VISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inside this RelativeLayout subclass, LayoutParams means RelativeLayout.LayoutParams, so
        // the parent must be a RelativeLayout or the cast throws.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
    }

    private void normalScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        starView.getLayoutTop().setVisibility(GONE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        // The portrait height is fixed at 240dp converted to pixels; for example, at a density of
        // 3 this gives 720 px, while the width still fills the parent.
        layoutParams.height = SizeUtils.dp2px(240);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
    }

}
