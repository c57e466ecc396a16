/*
 * An overlay with three panels: loading, failed and offline. showState makes at most one of them
 * visible, and hideAll, the state right after inflation, hides all three. The failed and offline
 * panels forward clicks to OnStateClickListener so the host can react, for example with a retry.
 * The loading panel takes no clicks here.
 */
package com.lorvevio.moblie.yitu.startcideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.utils.GlideHelper;

/**
 * StarVideo 的状态层：加载中、加载失败（点击重试）、设备离线，或全部隐藏
 */
public class VideoStateView extends RelativeLayout {

    private ImageView ivLoading;
    private OnStateClickListener stateClickListener;

    public VideoStateView(Context context) {
        super(context);
        init(context);
    }

    public VideoStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_video_state, this);
        ivLoading = findViewById(R.id.state_iv_loading);
        // One listener serves both clickable panels and tells them apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.state_rl_failed:
                        if (stateClickListener != null) stateClickListener.onFailedClick(v);
                        break;
                    case R.id.state_rl_offline:
                        if (stateClickListener != null) stateClickListener.onOfflineClick(v);
                        break;
                }
            }
        };
        findViewById(R.id.state_rl_failed).setOnClickListener(listener);
        findViewById(R.id.state_rl_offline).setOnClickListener(listener);
        // Starts with every panel hidden, whatever visibility the layout itself gives them.
        hideAll();
    }

    /**
     * Shows the loading panel with the animated loading image, loaded through the given context.
     */
    public void showLoading(Context context) {
        showState(VISIBLE, GONE, GONE);
        // The panels switch before the image is requested, so the loading panel is visible
        // whatever the image load does.
        GlideHelper.getInstance().showImageGif(context, R.drawable.page_loading, ivLoading);
    }

    public void showFailed() {
        showState(GONE, VISIBLE, GONE);
    }

    public void showOffline() {
        showState(GONE, GONE, VISIBLE);
    }

    public void hideAll() {
        showState(GONE, GONE, GONE);
    }

    /**
     * Each argument is a View visibility constant for one panel. The panels are looked up on every
     * call rather than kept in fields, unlike ivLoading.
     */
    private void showState(int visibilityLoading, int visibilityFailed, int visibilityOffline) {
        findViewById(R.id.state_rl_loading).setVisibility(visibilityLoading);
        findViewById(R.id.state_rl_failed).setVisibility(visibilityFailed);
        findViewById(R.id.state_rl_offline).setVisibility(visibilityOffline);
    }

    /**
     * Replaces any earlier listener; with none set, clicks on the failed and offline panels do
     * nothing.
     */
    public void setStateClickListener(OnStateClickListener listener) {
        this.stateClickListener = listener;
    }

    public interface OnStateClickListener {
        void onFailedClick(View view);

        void onOfflineClick(View view);
    }
}
