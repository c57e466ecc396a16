/*
 * Wraps a live video view with a swipe pad, a clarity picker, full-screen switching, screenshots
 * and time-limited recording, and reports each outcome to one EventListener. init binds the
 * layout's views, sends all eight clickable controls through one click listener and restores the
 * saved clarity. Full-screen and normal mode switch the swipe pad and the back, record and
 * screenshot buttons together, and do nothing until a listener has been set. The isRecording flag
 * is shared by the record, full-screen and back handlers, so the screen mode cannot change while
 * recording. A chronometer shows the recording time and stops the recording after ten minutes.
 */
package com.lorvevio.moblie.yitu.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.service.ScheduledTask;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.tencent.ugc.TXRecordCommon;

public class DetailLivePlayer extends LivePlayer {

    /**
     * The four direction codes are all positive, so onControl(0) and the touch handler's lastState
     * of -1 both mean no direction; only lastState > 0 is reported to the listener.
     */
    public static final int CONTROL_TOP = 0x02;
    public static final int CONTROL_DOWN = 0x01;
    public static final int CONTROL_RIGHT = 0x03;
    public static final int CONTROL_LEFT = 0x04;

    private boolean isFullScreen = false;
    private boolean isRecording = false;
    /**
     * When false, the swipe pad's touch listener returns false and ignores every event.
     */
    private boolean controlAble = true;
    private View rlControl;
    private View rlControlTop;
    private View rlControlDown;
    private View rlControlLeft;
    private View rlControlRight;
    private View btnClarityStandard;
    private View btnClarityHigh;

    private TextView tvClarity;
    private View rlClarity;
    /**
     * The only receiver of player events. While it is null, callbacks are skipped, the screen mode
     * never changes and screenshot bitmaps are recycled here.
     */
    private EventListener eventListener;
    private Chronometer chronometer;
    private View llChronometer;

    public DetailLivePlayer(Context context) {
        super(context);
    }

    public DetailLivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailLivePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DetailLivePlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_detail_live_player;
    }

    @Override
    protected void init() {
        rlControlTop = findViewById(R.id.rl_control_top);
        rlControlDown = findViewById(R.id.rl_control_down);
        rlControlLeft = findViewById(R.id.rl_control_left);
        rlControlRight = findViewById(R.id.rl_control_right);

        rlControl = findViewById(R.id.rl_control);
        btnClarityStandard = findViewById(R.id.btn_clarity_standard);
        btnClarityHigh = findViewById(R.id.btn_clarity_high);
        rlClarity = findViewById(R.id.rl_clarity);
        tvClarity = findViewById(R.id.tv_clarity);
        llChronometer = findViewById(R.id.ll_chronometer);
        llChronometer.setVisibility(GONE);
        chronometer = findViewById(R.id.chronometer);
        // A single listener shared by every button; it tells them apart by view id in the switch
        // below.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the device data is missing or offline, only the taps that end something go
                // through: stop recording, leave full screen, back and closing the clarity panel.
                boolean ending = (v.getId() == R.id.iv_record && isRecording) || (v.getId() == R.id.iv_fullscreen && isFullScreen)
                        || v.getId() == R.id.iv_back || v.getId() == R.id.rl_clarity;
                if (!ending && (getMachineData() == null || !getMachineData().isOnline())) {
                    ToastUtils.showShort(R.string.video_offline);
                    return;
                }
                switch (v.getId()) {

                    case R.id.iv_record:
                        if (isRecording) {
                            stopRecord();
                        } else {
                            startRecord();
                        }
                        break;
                    case R.id.iv_screenshot:
                        screenshot();
                        break;
                    case R.id.iv_fullscreen:
                        // Changing the screen mode during a recording is refused with a toast, and
                        // full screen stays as it was.
                        if (isRecording) {
                            ToastUtils.toast(getContext(),R.string.in_recording);
                        } else {
                            if (isFullScreen) {
                                switchToNormal();
                            } else {
                                XApplication.onEvent("monitor_ipc_live_fullscreen");
                                switchToFull();
                            }
                        }
                        break;
                    case R.id.tv_clarity:
                        showClaritySetting(true);
                        break;
                    case R.id.rl_clarity:
                        showClaritySetting(false);
                        break;
                    case R.id.btn_clarity_standard:
                        setClarity(CLARITY_STANDARD, true);
                        break;
                    case R.id.btn_clarity_high:
                        setClarity(CLARITY_HIGH, true);
                        break;
                    // Back only leaves full screen. In normal mode it does nothing, and during a
                    // recording it is refused like the full-screen button.
                    case R.id.iv_back:
                        if (isRecording) {
                            ToastUtils.toast(getContext(),R.string.in_recording);
                        } else {
                            if (isFullScreen) {
                                switchToNormal();
                            }
                        }

                        break;
                }
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(onClickListener);
        findViewById(R.id.iv_record).setOnClickListener(onClickListener);
        findViewById(R.id.iv_screenshot).setOnClickListener(onClickListener);
        findViewById(R.id.iv_fullscreen).setOnClickListener(onClickListener);
        rlClarity.setOnClickListener(onClickListener);
        tvClarity.setOnClickListener(onClickListener);
        btnClarityHigh.setOnClickListener(onClickListener);
        btnClarityStandard.setOnClickListener(onClickListener);
        // Starts in normal mode with the extra buttons hidden. setClarity with tip false restores
        // the saved clarity, and its helpers write the value back to Preferences and close the
        // picker.
        hideButtons(true);
        hidePause(true);
        setClarity(Preferences.getClarityState(), false);
        // The swipe pad is shown only in full screen. A drag lights the direction arrow, and
        // lifting the finger reports the last direction to the listener.
        rlControl.setOnTouchListener(new OnTouchListener() {
            float startX = 0;
            float startY = 0;
            // Holds the last direction that passed the 50 px threshold during the current gesture;
            // -1 means none yet.
            int lastState = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (controlAble) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw coordinates are screen-relative, so every move is measured from
                            // this touch-down point.
                            startX = event.getRawX();
                            startY = event.getRawY();

                            break;
                        case MotionEvent.ACTION_MOVE:

                            float newx = event.getRawX();
                            float newy = event.getRawY();


                            // The axis with the larger movement decides the direction. Example:
                            // from (100,100) to (130,170) gives dy 70 > dx 30 and 70 > 50, so
                            // CONTROL_DOWN, since screen y grows downward. Moves of 50 px or less
                            // leave the arrow and lastState unchanged.
                            if (Math.abs(newy - startY) > Math.abs(newx - startX)) {
                                if (Math.abs(newy - startY) > 50) {
                                    if (newy - startY > 0) {
                                        onControl(CONTROL_DOWN);
                                        lastState = CONTROL_DOWN;
                                    } else {
                                        onControl(CONTROL_TOP);
                                        lastState = CONTROL_TOP;
                                    }
                                }

                            } else {
                                if (Math.abs(newx - startX) > 50) {
                                    if (newx - startX > 0) {
                                        onControl(CONTROL_RIGHT);
                                        lastState = CONTROL_RIGHT;
                                    } else {
                                        onControl(CONTROL_LEFT);
                                        lastState = CONTROL_LEFT;
                                    }
                                }

                            }


                            break;
                        // Up, cancel and any other action end the gesture: the arrow is cleared, a
                        // direction is reported once if one was reached, and lastState is reset so
                        // the next gesture starts clean.
                        default:

                            onControl(0);
                            if (eventListener != null) {
                                if (lastState > 0) {
                                    eventListener.onControl(lastState);
                                }
                            }
                            lastState = -1;

                            break;
                    }
                    // Returning true consumes the gesture, so this view keeps receiving its move
                    // and up events.
                    return true;
                }
                return false;
            }
        });

    }

    public void setControlAble(boolean controlAble) {
        this.controlAble = controlAble;
    }

    @Override
    public void setClarity(int clarity, boolean tip) {
        if (clarity != getClarity()) {
            super.setClarity(clarity, tip);
        }
        setClarityText();
        showClaritySetting(false);
    }

    private void setClarityText() {
        // Any clarity other than standard is shown and saved as high.
        if (getClarity() != CLARITY_STANDARD) {
            tvClarity.setText(R.string.clarity_high);
            Preferences.putClarityState(CLARITY_HIGH);
        } else {
            tvClarity.setText(R.string.clarity_standard);
            Preferences.putClarityState(CLARITY_STANDARD);
        }
    }

    /**
     * Both selections are cleared first, so opening highlights only the current clarity and
     * closing leaves neither selected.
     */
    private void showClaritySetting(boolean show) {
        btnClarityHigh.setSelected(false);
        btnClarityStandard.setSelected(false);
        if (show) {
            if (getClarity() != CLARITY_STANDARD) {
                btnClarityHigh.setSelected(true);
            } else {
                btnClarityStandard.setSelected(true);
            }
        }
        findViewById(R.id.rl_clarity).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * The flag changes before the callback, so the listener already sees isFullScreen as false.
     * Without a listener nothing changes at all.
     */
    private void switchToNormal() {
        if (eventListener != null) {
            rlControl.setVisibility(GONE);
            isFullScreen = false;
            eventListener.onNormalScreen(this);
            hideButtons(true);
        }
    }

    /**
     * Mirrors switchToNormal: the swipe pad becomes visible and the extra buttons are shown, but
     * only when a listener is set.
     */
    private void switchToFull() {
        if (eventListener != null) {
            rlControl.setVisibility(VISIBLE);
            isFullScreen = true;
            eventListener.onFullScreen(this);
            hideButtons(false);
        }
    }

    @Override
    void onPlay() {
        if (eventListener != null) {
            eventListener.onPlaying(true);
        }
    }

    private void hideButtons(boolean hide) {
        // The same flag goes to setToFull before the three buttons are toggled. The full-screen
        // button itself stays visible in both modes.
        setToFull(hide);
        findViewById(R.id.iv_back).setVisibility(hide ? GONE : VISIBLE);
        findViewById(R.id.iv_record).setVisibility(hide ? GONE : VISIBLE);
        findViewById(R.id.iv_screenshot).setVisibility(hide ? GONE : VISIBLE);
    }


    /**
     * Recording starts only while the player is playing. The record listener is set before
     * startRecord, so the completion result reaches the listener even though the event and
     * progress callbacks are empty.
     */
    public void startRecord() {
        if (isPlaying()) {
            getPlayer().setVideoRecordListener(new TXRecordCommon.ITXVideoRecordListener() {
                @Override
                public void onRecordEvent(int event, Bundle param) {

                }

                @Override
                public void onRecordProgress(long milliSecond) {

                }

                @Override
                public void onRecordComplete(TXRecordCommon.TXRecordResult txRecordResult) {
                    if (eventListener != null) {
                        eventListener.onRecordComplete(txRecordResult);
                    }
                }
            });
            // record type 1: record the source stream
            int result = getPlayer().startRecord(1);
            // Any non-zero result counts as failure: the idle icon comes back, the timer is hidden
            // and the listener is told.
            if (result != 0) {
                isRecording = false;
                ((ImageView) findViewById(R.id.iv_record)).setImageDrawable(getResources().getDrawable(R.drawable.camera_record_white));
                stopChronometer();
                if (eventListener != null) {
                    eventListener.onRecordFailed();
                }
            } else {
                isRecording = true;
                ((ImageView) findViewById(R.id.iv_record)).setImageDrawable(getResources().getDrawable(R.drawable.camera_stop_white));
                startChronometer();
                if (eventListener != null) {
                    eventListener.onStartRecord();
                }
            }
        } else {
            // When the video is not playing, the view is reset to the idle state and a toast is
            // shown.
            isRecording = false;
            ((ImageView) findViewById(R.id.iv_record)).setImageDrawable(getResources().getDrawable(R.drawable.camera_record_white));
            stopChronometer();
            ToastUtils.toast(getContext(), "Video not ready");
        }
    }

    /**
     * The state, timer and icon are reset before the player call, so the view leaves recording
     * mode even if stopping fails. The return value decides between onRecordSuccess and
     * onRecordFailed, separately from the onRecordComplete callback.
     */
    public void stopRecord() {
        isRecording = false;
        stopChronometer();
        ((ImageView) findViewById(R.id.iv_record)).setImageDrawable(getResources().getDrawable(R.drawable.camera_record_white));
        int result = getPlayer().stopRecord();
        if (result == 0) {
            if (eventListener != null) {
                eventListener.onRecordSuccess();
            }
        } else {
            if (eventListener != null) {
                eventListener.onRecordFailed();
            }
        }
    }

    private void startChronometer() {
        llChronometer.setVisibility(VISIBLE);
        // The base is reset to now, so minutes is 0 here and the format becomes "00:%s". The
        // chronometer's own MM:SS text fills %s, so 1 min 5 s shows as "00:01:05".
        chronometer.setBase(SystemClock.elapsedRealtime());
        int minutes = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000 / 60);

        chronometer.setFormat("0" + String.valueOf(minutes) + ":%s");

        chronometer.start();

        // stop recording automatically after 10 minutes
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // 1000 * 60 * 10 = 600000 ms. After ten minutes the recording is stopped through
                // stopRecord, which also reports success or failure.
                if (SystemClock.elapsedRealtime() - chronometer.getBase() > 1000 * 60 * 10) {
                    stopRecord();
                    stopChronometer();
                }
            }
        });
    }

    /**
     * Hides and stops the timer without resetting it; startChronometer sets a new base each time.
     */
    private void stopChronometer() {
        llChronometer.setVisibility(GONE);
        chronometer.stop();
    }

    @Override
    protected void onPlayProgress(int progress, int total) {

    }

    @Override
    public void start() {
        if (eventListener != null) {
            eventListener.onPlaying(true);
        }
        super.start();
    }

    @Override
    public void pause() {
        if (eventListener != null) {
            eventListener.onPlaying(false);
        }

        super.pause();
    }

    @Override
    public void resume() {
        if (eventListener != null) {
            eventListener.onPlaying(true);
        }
        // Pings ScheduledTask straight away before playback resumes.
        ScheduledTask.getInstance().pingImmediately(false, null);
        super.resume();
    }

    @Override
    public void stop() {
        if (eventListener != null) {
            eventListener.onPlaying(false);
        }
        super.stop();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void showFailed() {
        super.showFailed();
    }

    @Override
    public void showOffline() {
        super.showOffline();
    }

    @Override
    public void showCover() {
        super.showCover();
    }

    @Override
    public void showNone() {
        super.showNone();
    }

    @Override
    public void setMute(boolean mute) {
        super.setMute(mute);
        if (eventListener != null) {
            eventListener.onMute(mute);
        }
    }

    @Override
    protected void onScreenshot(Bitmap bitmap) {
        if (eventListener != null) {
            eventListener.onScreenshot(bitmap);
        } else {
            try {
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * All four arrows are hidden first, so at most one shows. 0 or any unknown code leaves them
     * all hidden.
     */
    protected void onControl(int controlState) {
        rlControlTop.setVisibility(View.GONE);
        rlControlDown.setVisibility(View.GONE);
        rlControlLeft.setVisibility(View.GONE);
        rlControlRight.setVisibility(View.GONE);
        switch (controlState) {
            case CONTROL_TOP:
                rlControlTop.setVisibility(View.VISIBLE);
                break;
            case CONTROL_DOWN:
                rlControlDown.setVisibility(View.VISIBLE);
                break;
            case CONTROL_LEFT:
                rlControlLeft.setVisibility(View.VISIBLE);
                break;
            case CONTROL_RIGHT:
                rlControlRight.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for the host screen. One listener receives all of them, and none are called while
     * it is unset.
     */
    public interface EventListener {
        void onControl(int controlState);

        void onFullScreen(DetailLivePlayer livePlayer);

        void onNormalScreen(DetailLivePlayer livePlayer);

        void onMute(boolean mute);

        void onScreenshot(Bitmap bitmap);

        void onPlaying(boolean isPlaying);

        void onStartRecord();

        void onRecordComplete(TXRecordCommon.TXRecordResult txRecordResult);

        void onRecordSuccess();

        void onRecordFailed();

    }

}
