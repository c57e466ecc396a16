/*
 * A list-item video wrapper that inflates a layout holding a StarVideoView and a pause/play
 * ImageView, and keeps the icon in step with playback. It also tracks whether the user paused by
 * hand. Tapping the icon toggles playback and sets or clears that manual-pause flag; autoPlay
 * honours the flag, while startPlay and resumePlay clear it. setManager links this view and a
 * StarListVideoManager both ways, so the manager's lifecycle calls reach these methods. State
 * callbacks from the inner view hide the icon during loading, error and offline, and show it when
 * idle.
 */
package com.lorvevio.moblie.yitu.startcideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;

public class StarListVideo extends RelativeLayout {
    private StarVideoView starView;
    private ImageView ivPause;
    private StarListVideoManager manager;
    /**
     * Set to true only by an icon tap while playing. It is cleared by startPlay, resumePlay and a
     * tap that starts playback. pausePlay leaves it unchanged, so a lifecycle pause does not block
     * a later autoPlay.
     */
    private boolean isManualPause = false;

    public StarListVideo(Context context) {
        super(context);
        initUI(context);
    }

    public StarListVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public StarListVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public boolean isManualPause() {
        return isManualPause;
    }

    public int getViewState() {
        return starView.getViewState();
    }

    public ImageView getIvPause() {
        return ivPause;
    }

    /**
     * Auto-start is skipped while already playing, after a manual pause, while the view shows
     * offline, or without Wi-Fi.
     */
    public void autoPlay() {
        if (starView.isPlaying() || isManualPause
                || starView.getViewState() == StarVideo.ViewState.OFFLINE
                || !NetworkUtils.isWifiConnected()) {
            return;
        }
        starView.startPlay();
        ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_pause));
    }

    public void startPlay() {
        // The flag is cleared before the playing check, so even a call that returns early lets
        // later autoPlay calls run again.
        isManualPause = false;
        if (starView.isPlaying()) {
            return;
        }
        starView.startPlay();
        ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_pause));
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

    public void setManager(StarListVideoManager manager) {
        this.manager = manager;
        // Passes this instance to the manager so its autoPlay, onStart, onPause, onResume and
        // onStop calls reach this view; a null manager throws NullPointerException here.
        manager.setVideo(this);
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
        // Returns early when not playing, so the overlays and icon are left as they are.
        if (!starView.isPlaying()) {
            return;
        }
        starView.pausePlay();
        // After pausing, every state overlay of the inner view is hidden and the play icon is
        // shown; isManualPause is not touched.
        starView.hideAllState();
        ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_play));
    }

    public void resumePlay() {
        isManualPause = false;
        if (starView.isPlaying()) {
            return;
        }
        // Uses the inner view's resumePlay instead of startPlay; the manual-pause flag is cleared
        // even if playback was already running.
        starView.resumePlay();
        ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_pause));
    }

    public void showPlay(boolean isShow) {
        // true forces the play drawable whatever the actual playback state is; false uses GONE, so
        // the icon takes no layout space.
        if (isShow) {
            ivPause.setVisibility(VISIBLE);
            ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_play));
        } else {
            ivPause.setVisibility(GONE);
        }

    }

    public void stopPlay() {
        starView.stopPlay();
    }

    private void initUI(Context context) {
        // The inflated layout must provide star_view and iv_pause, because every public method
        // dereferences these two fields.
        inflate(context, R.layout.star_list_video, this);
        starView = findViewById(R.id.star_view);
        ivPause = findViewById(R.id.iv_pause);
        ivPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is decided by the live playing state, not by the current drawable.
                // The play branch calls startPlay rather than resumePlay.
                if (starView.isPlaying()) {
                    // 手动暂停
                    XApplication.onEvent("noipc_monitor_suspend");
                    starView.pausePlay();
                    isManualPause = true;
                    ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_play));
                } else {
                    // 手动播放
                    XApplication.onEvent("noipc_monitor_play");
                    isManualPause = false;
                    starView.startPlay();
                    ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_pause));
                }
            }
        });
        initVideo();
        // onNone only makes the icon visible and keeps whichever drawable was last set; the other
        // three states remove it with GONE.
        starView.setStateChangeListener(new StarVideoView.StateChangeListener() {
            @Override
            public void onNone() {
                ivPause.setVisibility(VISIBLE);
            }

            @Override
            public void onLoading() {
                ivPause.setVisibility(GONE);
            }

            @Override
            public void onError() {
                ivPause.setVisibility(GONE);
            }

            @Override
            public void onOffline() {
                ivPause.setVisibility(GONE);
            }
        });
    }

    private void initVideo() {
        // Hides the inner view's bottom bar and start icon, since iv_pause serves as this
        // wrapper's only play control.
        starView.isHideBottom(true);
        starView.hideStartIcon(true);
    }
}
