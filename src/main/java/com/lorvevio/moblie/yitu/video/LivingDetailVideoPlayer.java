/*
 * Live-stream video player with failure and offline overlays in its inline layout and, in
 * fullscreen, screenshot and recording controls with a timer. It records nothing and captures
 * nothing itself: it posts ScreenPicEvent, LivingBeginRecordEvent and LivingStopRecordEvent on the
 * default EventBus and updates its own icons. The attrs constructor binds the inline overlays
 * through initUI, while startWindowFullscreen calls initEvents to bind the landscape controls of
 * the fullscreen player; one shared click listener serves both and branches on
 * mIfCurrentIsFullscreen.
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

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.data.events.LivingBeginRecordEvent;
import com.lorvevio.moblie.yitu.data.events.LivingStopRecordEvent;
import com.lorvevio.moblie.yitu.data.events.ScreenPicEvent;
import com.lorvevio.moblie.yitu.utils.GlideHelper;

import org.greenrobot.eventbus.EventBus;

public class LivingDetailVideoPlayer extends StandardGSYVideoPlayer {
    private ImageView ivRecord, ivTakePic,ivCover;
    private LinearLayout llTimer;
    private Chronometer chTime;
    /**
     * Set while a recording runs; both the record button and the ten-minute tick reset it when
     * stopping.
     */
    private boolean isRecord = false;
    private Context context;
    private RelativeLayout rlFail,rlOffline,rlFailFullscreen;

    public LivingDetailVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LivingDetailVideoPlayer(Context context) {
        super(context);
    }

    public LivingDetailVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor calls initUI and stores context, so showOffline, showError and
        // hideError depend on an instance created through it.
        initUI(context);
        this.context = context;
    }

    private void initUI(Context context) {
        rlOffline = findViewById(R.id.rl_offline);
        rlFail = findViewById(R.id.rl_loading_fail);
        rlFail.setOnClickListener(listener);
        ivCover = findViewById(R.id.iv_cover);
    }
    private void initEvents() {
        ivRecord = findViewById(R.id.iv_record);
        llTimer = findViewById(R.id.ll_timer);
        ivTakePic = findViewById(R.id.iv_take_pictrue);
        chTime = findViewById(R.id.ch_time);
        // Same id as rlFail, but looked up in the fullscreen layout, so it refers to the landscape
        // player's own failure overlay.
        rlFailFullscreen = findViewById(R.id.rl_loading_fail);
        rlFailFullscreen.setOnClickListener(listener);
        ivTakePic.setOnClickListener(listener);
        ivRecord.setOnClickListener(listener);
        chTime.setOnChronometerTickListener(chronometerTickListener);

    }
    private Chronometer.OnChronometerTickListener chronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // 1000 * 60 * 10 is 600000 ms, ten minutes after the base set when recording began; it
            // then repeats the record button's stop steps, so change both paths together.
            if (SystemClock.elapsedRealtime() - chronometer.getBase() > 1000 * 60 * 10) {
                chTime.stop();
                llTimer.setVisibility(GONE);
                ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.camera_record_white));
                isRecord = false;
                EventBus.getDefault().post(new LivingStopRecordEvent());
            }
        }
    };

    public void showOffline(String url) {
        rlOffline.setVisibility(VISIBLE);
        GlideHelper.getInstance().showImage(context, url, ivCover);
    }
    @Override
    public int getLayoutId() {
        // Fullscreen uses the landscape layout with the record and screenshot controls; the inline
        // player uses the layout with the offline and failure overlays.
        if (mIfCurrentIsFullscreen) {
            return R.layout.sample_video_land;
        } else {
            return R.layout.living_video;
        }
    }
    @Override
    protected void updateStartImage() {
        if (mIfCurrentIsFullscreen) {
            ImageView imageView = (ImageView) mStartButton;
            // In fullscreen the start button shows the pause selector only while playing; error
            // and all other states show the play selector.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        } else {
            super.updateStartImage();
        }
    }
    @Override
    public void onError(int what, int extra) {
        // Shows the overlay of the current mode, since the inline and fullscreen players each have
        // their own.
        if(mIfCurrentIsFullscreen){
            rlFailFullscreen.setVisibility(VISIBLE);
        }else{
            rlFail.setVisibility(VISIBLE);
        }

        super.onError(what, extra);
    }

    public void showError() {
        rlFail.setVisibility(VISIBLE);
    }

    public void hideError() {
        rlFail.setVisibility(GONE);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_take_pictrue:
                    EventBus.getDefault().post(new ScreenPicEvent());
                    break;
                case R.id.iv_record:
                    // The record toggle acts only in fullscreen; in the inline player this click
                    // does nothing.
                    if (mIfCurrentIsFullscreen) {
                        if (isRecord) {
                            chTime.stop();
                            llTimer.setVisibility(GONE);
                            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.camera_record_white));
                            isRecord = false;
                            EventBus.getDefault().post(new LivingStopRecordEvent());
                        } else {
                            chTime.setBase(SystemClock.elapsedRealtime());
                            // The base was just set to now, so this difference is 0 and the format
                            // becomes "00:%s"; after 83 s the chronometer reads "00:01:23".
                            int hour = (int) ((SystemClock.elapsedRealtime() - chTime.getBase()) / 1000 / 60);
                            chTime.setFormat("0" + String.valueOf(hour) + ":%s");
                            chTime.start();
                            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.camera_stop_white));
                            isRecord = true;
                            llTimer.setVisibility(VISIBLE);
                            EventBus.getDefault().post(new LivingBeginRecordEvent());
                        }
                    }

                    break;
                case R.id.rl_loading_fail:
                    // Each mode hides its own overlay before restarting playback.
                    if(mIfCurrentIsFullscreen){
                        rlFailFullscreen.setVisibility(GONE);
                        startPlayLogic();
                    }else{
                        rlFail.setVisibility(GONE);
                        startPlayLogic();
                    }

                    break;
            }
        }
    };

    //------------------------------------------------使用本页面的按钮----------------------------------------------------
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        LivingDetailVideoPlayer player = (LivingDetailVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        // Binds the fullscreen player's record, screenshot, timer and failure views; without this
        // call their clicks have no handler.
        player.initEvents();
        return player;
    }
}
