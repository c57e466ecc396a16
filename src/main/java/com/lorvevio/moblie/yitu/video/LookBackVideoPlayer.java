/*
 * Wraps the GSY standard player with custom controls for playing back a recorded stream: a pause
 * toggle, a central start icon, a tap-to-retry fail panel, a record button with an on-screen
 * timer, and a screenshot button. The inline player wires its controls in initUI. The fullscreen
 * copy returned by startWindowFullscreen wires the record, screenshot, timer and its own fail
 * panel in initEvents. One click listener dispatches on view id and shares isRecord and the timer
 * views with the auto-stop tick listener. Recording ends either by a second tap or by the timeout,
 * and both post a LookBackEndRecordEvent with the timer's text.
 */
package com.lorvevio.moblie.yitu.video;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.data.events.LookBackEndRecordEvent;
import com.lorvevio.moblie.yitu.data.events.LookBackScreenPicEvent;
import com.lorvevio.moblie.yitu.utils.DataUtils;

import org.greenrobot.eventbus.EventBus;

public class LookBackVideoPlayer extends StandardGSYVideoPlayer {


    private boolean isRecord = false;

    private ImageView ivPause;

    private ImageView ivStartIcon;

    private RelativeLayout rlFail;

    private RelativeLayout rlFailFullscreen;

    private ImageView ivRecord;

    private ImageView ivTakePic;

    private Chronometer chTime;

    private LinearLayout llTimer;

    // Stops the recording automatically once it has run longer than ten minutes
    private Chronometer.OnChronometerTickListener chronometerTickListener = chronometer -> {
        // getBase holds the elapsedRealtime captured when recording started, so the difference is
        // the run time in milliseconds, compared against 10 * 60 * 1000 = 600000.
        if (SystemClock.elapsedRealtime() - chronometer.getBase() > 10 * 60 * 1000) {
            chTime.stop();
            llTimer.setVisibility(GONE);
            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.camera_record_white));
            isRecord = false;
            // Reads the elapsed time back from the chronometer's displayed text through
            // DataUtils.getSeconds, the same way the manual stop does.
            EventBus.getDefault().post(new LookBackEndRecordEvent(DataUtils.getSeconds(chTime.getText().toString())));
        }


    };

    /**
     * Shared by every control of both the inline and fullscreen instance; each case keys on the
     * clicked view's id.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_self_pause:
                    // Icons are set for the state clickStartIcon is about to produce: if not
                    // playing, the toggle will start playback, so show the pause image and hide
                    // the overlay icon.
                    if (getCurrentState() != CURRENT_STATE_PLAYING) {
                        ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_pause));
                        ivStartIcon.setVisibility(GONE);
                    } else {
                        ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_play));
                        ivStartIcon.setVisibility(VISIBLE);
                    }

                    clickStartIcon();
                    break;
                case R.id.iv_start_icon:
                    // When offline, playback is not attempted and the inline fail panel is shown
                    // instead.
                    if (NetworkUtils.isConnected()) {
                        clickStartIcon();
                        ivStartIcon.setVisibility(GONE);
                        ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_pause));
                    } else {
                        showError();
                    }

                    break;
                case R.id.rl_loading_fail:
                    // Both fail panels share one id; the fullscreen copy holds its own in
                    // rlFailFullscreen, the inline player in rlFail.
                    if (mIfCurrentIsFullscreen) {
                        rlFailFullscreen.setVisibility(GONE);
                        // Retrying restarts playback from the beginning through the base class's
                        // start logic after hiding the panel.
                        startPlayLogic();
                    } else {
                        rlFail.setVisibility(GONE);
                        startPlayLogic();
                    }

                    break;
                case R.id.iv_record:
                    // isRecord decides whether this tap starts or stops recording; the tick
                    // listener clears it too when the timeout fires.
                    if (!isRecord) {
                        chTime.setBase(SystemClock.elapsedRealtime());//计时器清零
                        // Right after setBase the difference is about zero, so hour is 0 and the
                        // format becomes "00:%s", placed before the chronometer's own
                        // minutes-and-seconds text.
                        int hour = (int) ((SystemClock.elapsedRealtime() - chTime.getBase()) / 1000 / 60);
                        chTime.setFormat("0" + String.valueOf(hour) + ":%s");
                        chTime.start();
                        ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.camera_stop_white));
                        isRecord = true;
                        llTimer.setVisibility(VISIBLE);
                    } else {
                        chTime.stop();
                        llTimer.setVisibility(GONE);
                        ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.camera_record_white));
                        isRecord = false;
                        // Read the timer text after stop() so the posted length matches what was
                        // last shown.
                        EventBus.getDefault().post(new LookBackEndRecordEvent(DataUtils.getSeconds(chTime.getText().toString())));
                    }
                    break;
                case R.id.iv_take_pictrue:
                    // Only posts the event; grabbing the frame is left to whatever subscribes to
                    // LookBackScreenPicEvent.
                    EventBus.getDefault().post(new LookBackScreenPicEvent());
                    break;
                default:
                    break;
            }
        }
    };

    public LookBackVideoPlayer(Context context) {
        super(context);
    }


    public LookBackVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super(...) has set up the player's views, so findViewById can reach the
        // controls.
        initUI();
    }

    public LookBackVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    private void initUI() {
        ivPause = findViewById(R.id.iv_self_pause);
        ivStartIcon = findViewById(R.id.iv_start_icon);
        rlFail = findViewById(R.id.rl_loading_fail);
        rlFail.setOnClickListener(listener);
        ivPause.setOnClickListener(listener);
        ivStartIcon.setOnClickListener(listener);

    }

    /**
     * Called only from startWindowFullscreen, so ivRecord, ivTakePic, chTime, llTimer and
     * rlFailFullscreen are set only on the fullscreen instance.
     */
    private void initEvents() {
        ivRecord = findViewById(R.id.iv_record);
        ivTakePic = findViewById(R.id.iv_take_pictrue);
        chTime = findViewById(R.id.ch_time);
        llTimer = findViewById(R.id.ll_timer);
        rlFailFullscreen = findViewById(R.id.rl_loading_fail);
        rlFailFullscreen.setOnClickListener(listener);
        ivRecord.setOnClickListener(listener);
        ivTakePic.setOnClickListener(listener);
        chTime.setOnChronometerTickListener(chronometerTickListener);
    }

    public ImageView getIvPause() {
        return ivPause;
    }

    public ImageView getIvStartIcon() {
        return ivStartIcon;
    }

    @Override
    public void onError(int what, int extra) {
        // In fullscreen only rlFailFullscreen is set, by initEvents, so the panel chosen must match
        // the mode.
        if (mIfCurrentIsFullscreen) {
            rlFailFullscreen.setVisibility(VISIBLE);
        } else {
            rlFail.setVisibility(VISIBLE);
        }
        // The panel is shown first and the base class then handles the error state itself.
        super.onError(what, extra);
    }

    public void showError() {
        rlFail.setVisibility(VISIBLE);
    }

    @Override
    public int getLayoutId() {
        // The fullscreen copy inflates the landscape layout, which is where initEvents looks up
        // the record and timer views.
        if (mIfCurrentIsFullscreen) {
            return R.layout.sample_video_land;
        }
        return R.layout.sample_video;
    }

    /**
     * 播放按键的显示和图片更新
     */
    @Override
    protected void updateStartImage() {
        if (mIfCurrentIsFullscreen) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {

                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        } else {
            // Inline mode keeps the base class's start button images.
            super.updateStartImage();
        }

    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base class builds a separate player for the window; the cast relies on it being this
        // class, and initEvents wires that copy, not this one.
        LookBackVideoPlayer player = (LookBackVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        player.initEvents();
        return player;
    }


}
