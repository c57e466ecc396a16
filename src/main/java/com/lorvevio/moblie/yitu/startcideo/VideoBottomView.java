/*
 * Inflates a bottom control bar and keeps its play and pause buttons in step: one is visible and
 * the other gone. A click flips the pair before it tells the host through OnViewClickListener. The
 * time labels and the seek bar are plain setters; the host fills them and hears seek changes
 * directly from the SeekBar. After init the bar shows the play button.
 */
package com.lorvevio.moblie.yitu.startcideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.R;

/**
 * StarVideo 底部控制栏：播放/暂停、当前时间、进度条（百分比）、总时长、全屏
 */
public class VideoBottomView extends RelativeLayout {

    private ImageView ivPlay;
    private ImageView ivPause;
    private TextView tvCurrent;
    private TextView tvTotal;
    private SeekBar seekBar;
    /**
     * Optional, and every click path checks it for null, so the buttons still flip when no host
     * listener is set.
     */
    private OnViewClickListener viewClickListener;

    public VideoBottomView(Context context) {
        super(context);
        init(context);
    }

    public VideoBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. The ids looked up here must exist in view_video_bottom, or
     * setting the click listeners below throws a NullPointerException.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_video_bottom, this);
        ivPlay = findViewById(R.id.bottom_iv_play);
        ivPause = findViewById(R.id.bottom_iv_pause);
        tvCurrent = findViewById(R.id.bottom_tv_current);
        tvTotal = findViewById(R.id.bottom_tv_total);
        seekBar = findViewById(R.id.bottom_sb_progress);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bottom_iv_pause:
                        // The button flips at once; the player is paused by the listener.
                        pause();
                        if (viewClickListener != null) viewClickListener.onPauseClick(v);
                        break;
                    case R.id.bottom_iv_play:
                        play();
                        if (viewClickListener != null) viewClickListener.onPlayClick(v);
                        break;
                    // The fullscreen button is not kept in a field; it changes no visibility here
                    // and only reports the click to the host.
                    case R.id.star_fullscreen:
                        if (viewClickListener != null) viewClickListener.onFullscreenClick(v);
                        break;
                }
            }
        };
        ivPlay.setOnClickListener(listener);
        ivPause.setOnClickListener(listener);
        findViewById(R.id.star_fullscreen).setOnClickListener(listener);
        // Runs after both buttons are found, so the bar does not keep whatever visibility the
        // layout gave them.
        pause();
    }

    /**
     * Shows the controls of a playing video: the pause button.
     */
    public void play() {
        ivPlay.setVisibility(GONE);
        ivPause.setVisibility(VISIBLE);
    }

    /**
     * Shows the controls of a paused or ended video: the play button.
     */
    public void pause() {
        ivPause.setVisibility(GONE);
        ivPlay.setVisibility(VISIBLE);
    }

    public void setCurrent(String text) {
        tvCurrent.setText(text);
    }

    public void setTotal(String text) {
        tvTotal.setText(text);
    }

    /**
     * Progress is a percentage, 0 to 100.
     */
    public void setProgress(int progress) {
        // SeekBar clamps a value outside 0 to its max, so an out-of-range percentage is not
        // rejected here.
        seekBar.setProgress(progress);
    }

    public void setSecondaryProgress(int progress) {
        seekBar.setSecondaryProgress(progress);
    }

    /**
     * Replaces any earlier seek listener; drag events go straight to the host and never pass
     * through OnViewClickListener.
     */
    public void setProgressChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }

    public interface OnViewClickListener {
        void onPauseClick(View view);

        void onPlayClick(View view);

        void onFullscreenClick(View view);
    }
}
