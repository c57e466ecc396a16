/*
 * Wraps a TXLivePlayer in an abstract RelativeLayout that inflates a layout chosen by the
 * subclass, wires up its icons and bottom bar, and keeps the overlays in step with playback.
 * Control comes in through public calls such as startPlay, pausePlay and fullScreen, which
 * StarVideoManger often makes, or through taps on the icons and the bottom bar. The player's
 * events come back through the play listener, which updates the bottom bar's times and progress
 * and switches the view between the loading, error and cleared states. Set url and type before
 * calling startPlay, because both are passed straight to the player. Subclasses provide the layout
 * and are told of every state change and every switch of screen mode.
 */
package com.lorvevio.moblie.yitu.startcideo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.utils.DataUtils;
import com.lorvevio.moblie.yitu.utils.GlideHelper;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.lorvevio.moblie.yitu.utils.Utils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.text.NumberFormat;
import java.util.Locale;

public abstract class StarVideo extends RelativeLayout{

    private static final String TAG = "starVideo";
    private Context context;
    private Activity activity;
    private TXLivePlayer txLivePlayer;
    private TXCloudVideoView starVideoView;
    private ImageView starIvStartIcon;
    private ImageView starIvCover;
    private VideoStateView videoStateView;
    /**
     * Last state passed to onStateChanged, always one of the ViewState codes; it starts as NONE.
     */
    private int viewState = ViewState.NONE;

    /**
     * Codes passed to onStateChanged and returned by getViewState; each of showLoading, showError,
     * showOffline and hideAllState sets exactly one of them.
     */
    public interface ViewState {
        int NONE = 10;
        int LOADING = 11;
        int OFFLINE = 12;
        int ERROR = 13;
    }

    private RelativeLayout layoutTop;
    private ImageView ivBack;
    private ImageView ivTakePic;
    private ImageView ivRecord;
    private LinearLayout starLltimer;
    private Chronometer chTime;
    private ImageView ivCapture;
    private VideoBottomView videoBottomView;
    /**
     * Set only by the play listener, and only for types 4 and 6. The seek bar uses it to turn a
     * percent into seconds, so for other types it stays 0.
     */
    private float total;//视频文件总时长
    protected boolean mIfCurrentIsFullscreen = false;
    private HideControl hideControl;

    private String url;
    private int type;
    private boolean isPlay = false;
    /**
     * Whether the bottom bar is showing, so that a touch knows whether to hide it or show it.
     */
    private boolean isBottomShow = true;
    /**
     * Flipped only by the record icon's click; it decides whether the next click stops the timer
     * or starts it.
     */
    private boolean isRecord = false;
    /**
     * Changed only by setToCaptureMode; the capture icon's click reads it to choose between
     * onStopCapture and onStartCapture.
     */
    private boolean isCapture = false;
    /**
     * While this is set, every touch hides the bottom bar instead of toggling it.
     */
    private boolean isHideBottom = false;
    private boolean isHideStartIcon = false;
    /**
     * Set by fullScreen and normalScreen; setToCaptureMode reads it so it does not enter full
     * screen a second time.
     */
    private boolean isFullScreen = false;

    private StarVideoManger manger;
    private FullRecordListener fullRecordListener;
    private CaptureScreenListener captureScreenListener;

    private PicClickListener picClickListener;
    private SavePicListener savePicListener;

    public interface FullRecordListener {
        void onStartRecord();

        void onStopRecord();
    }

    public void setPicClickListener(PicClickListener picClickListener) {
        this.picClickListener = picClickListener;
    }

    public void setSavePicListener(SavePicListener savePicListener) {
        this.savePicListener = savePicListener;
    }

    public interface CaptureScreenListener {
        void onStartCapture();

        void onStopCapture();
    }

    public TXLivePlayer getTxLivePlayer() {
        return txLivePlayer;
    }

    public RelativeLayout getLayoutTop() {
        return layoutTop;
    }

    public ImageView getIvRecord() {
        return ivRecord;
    }

    public StarVideo(Context context) {
        super(context);
        this.context = context;
        // The context must be an Activity, because orientation and window flags are changed
        // through it; any other context throws ClassCastException here.
        activity = (Activity) context;
        initUI(context);
    }

    /**
     * Every constructor sets context and activity before initUI, which builds the player with
     * that context.
     */
    public StarVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        activity = (Activity) context;
        initUI(context);
    }

    public StarVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        activity = (Activity) context;
        initUI(context);
    }

    public StarVideo(Context context, Boolean currentIsFullscreen) {
        super(context);
        this.mIfCurrentIsFullscreen = currentIsFullscreen;
        this.context = context;
        activity = (Activity) context;

        initUI(context);

    }

    private void initUI(Context context) {
        // getLayoutId is called on the subclass while this constructor is still running, so it
        // must not rely on subclass fields, which are not assigned yet.
        inflate(context, getLayoutId(), this);
        starVideoView = findViewById(R.id.star_video_view);
        starIvStartIcon = findViewById(R.id.star_iv_start_icon);
        starIvCover = findViewById(R.id.star_iv_cover);
        layoutTop = findViewById(R.id.layout_top1);
        ivBack = findViewById(R.id.back);
        ivTakePic = findViewById(R.id.iv_take_pictrue);
        ivRecord = findViewById(R.id.iv_record);
        ivCapture = findViewById(R.id.iv_screen_capture);
        starLltimer = findViewById(R.id.star_ll_timer);
        chTime = findViewById(R.id.star_ch_time);
        videoBottomView = findViewById(R.id.video_bottom_view);
        videoBottomView.setOnViewClickListener(new VideoBottomView.OnViewClickListener() {
            @Override
            public void onPauseClick(View view) {
                pausePlay();
            }

            @Override
            public void onPlayClick(View view) {
                resumePlay();
            }

            @Override
            public void onFullscreenClick(View view) {
                // The mode is chosen from the activity's requested orientation, not from
                // isFullScreen, so a landscape request made elsewhere also counts as full screen
                // here.
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    fullScreen();
                } else {
                    normalScreen();
                }

            }
        });
        videoBottomView.setProgressChangeListener(seekBarChangeListener);
        videoStateView = findViewById(R.id.video_state_view);
        videoStateView.setStateClickListener(new VideoStateView.OnStateClickListener() {
            @Override
            public void onFailedClick(View view) {
                // A tap on the failed view retries by starting playback again with the stored url
                // and type.
                reload();
            }

            @Override
            public void onOfflineClick(View view) {
                ToastUtils.toast(getContext(), R.string.device_is_offline);
            }
        });
        // Runs only after every view has been found, because it registers click listeners on them
        // and hides the top bar.
        initVideo();
    }

    private void initVideo() {
        hideControl = new HideControl();
        // listener and clickListener are field initializers, so they already hold values when the
        // constructor body reaches this point. The player draws into starVideoView.
        txLivePlayer = new TXLivePlayer(context);
        txLivePlayer.setPlayerView(starVideoView);
        txLivePlayer.setPlayListener(listener);
        txLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        // The top bar, which holds the back, snapshot and record icons, appears only in full
        // screen.
        layoutTop.setVisibility(GONE);
        starIvStartIcon.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
        ivTakePic.setOnClickListener(clickListener);
        ivRecord.setOnClickListener(clickListener);
        ivCapture.setOnClickListener(clickListener);
    }

    public abstract int getLayoutId();

    /**
     * Called after the layout params have changed: with true from fullScreen and with false from
     * normalScreen.
     */
    protected abstract void onFullScreen(boolean fullScreen);

    /**
     * Called with the new ViewState code each time one of the show or hide-state methods runs,
     * before VideoStateView is updated.
     */
    protected abstract void onStateChanged(int state);

    public void setIsCoverShow(boolean isShow) {
        starIvCover.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setCover(String url) {
        starIvCover.setVisibility(VISIBLE);
        GlideHelper.getInstance().showImage(context, url, starIvCover);
    }

    public void setMute(boolean isMute) {
        txLivePlayer.setMute(isMute);
    }

    /**
     * Links in both directions, so the manager's lifecycle calls reach startPlay, pausePlay,
     * resumePlay and stopPlay on this view.
     */
    public void setManger(StarVideoManger manger) {
        this.manger = manger;
        manger.setVideo(this);
    }

    public boolean isPlaying() {
        return txLivePlayer.isPlaying();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void isHideBottom(boolean isHideBottom) {
        this.isHideBottom = isHideBottom;
        // Only true hides the bar. Passing false does not show it again, but it does stop touches
        // from always forcing the bar hidden.
        if (isHideBottom) {
            videoBottomView.setVisibility(GONE);
        }
    }

    public void setFullRecordViewListener(FullRecordListener listener) {
        this.fullRecordListener = listener;
    }

    public void setCaptureScreenListener(CaptureScreenListener captureScreenListener) {
        this.captureScreenListener = captureScreenListener;
    }


    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.star_iv_start_icon:
                    // startPlay already hides the icon and calls videoBottomView.play(); this
                    // click also starts the three-second auto-hide of the bottom bar.
                    XApplication.onEvent("alarm_play");
                    startPlay();
                    starIvStartIcon.setVisibility(GONE);
                    hideControl.startHideTimer();
                    videoBottomView.play();
                    break;
                case R.id.back:
                    normalScreen();
                    break;
                case R.id.star_fullscreen:
                    if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        // Types 0, 1 and 5 log the live event and types 2, 3, 4 and 6 log the
                        // review event; any other type logs nothing.
                        switch (type) {
                            case 0:
                            case 1:
                            case 5:
                                XApplication.onEvent("monitor_ipc_live_fullscreen");
                                break;
                            case 2:
                            case 3:
                            case 4:
                            case 6:
                                XApplication.onEvent("monitor_ipc_review_play_fullscreen");
                                break;
                        }

                        fullScreen();
                    } else {
                        normalScreen();
                    }
                    break;
                case R.id.iv_take_pictrue:
                    picClickListener.onPicClickListener();
                    // The snapshot arrives later through a callback. The save listener gets the
                    // bitmap with true when it is non-null, and null with false otherwise.
                    txLivePlayer.snapshot(new TXLivePlayer.ITXSnapshotListener() {
                        @Override
                        public void onSnapshot(Bitmap bitmap) {
                            if (bitmap != null) {
                                savePicListener.onSavePicListener(bitmap, true);
                            } else {
                                savePicListener.onSavePicListener(bitmap, false);
                            }
                        }
                    });
                    break;
                case R.id.iv_record: {
                    // Only the timer, the icon and the flag change here; the player is not
                    // recorded by this click, and fullRecordListener is told about the change.
                    if (isRecord) {
                        chTime.stop();
                        starLltimer.setVisibility(GONE);
                        ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.camera_record_white));
                        isRecord = false;
                        if (fullRecordListener != null) {
                            fullRecordListener.onStopRecord();
                        }
                    } else {
                        chTime.setBase(SystemClock.elapsedRealtime());
                        // Right after setBase the difference is about 0 ms, so hour is 0 and the
                        // format becomes "00:%s", which puts "00:" in front of the chronometer's
                        // own minutes-and-seconds text.
                        int hour = (int) ((SystemClock.elapsedRealtime() - chTime.getBase()) / 1000 / 60);
                        chTime.setFormat("0" + String.valueOf(hour) + ":%s");
                        chTime.start();
                        ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.camera_stop_white));
                        isRecord = true;
                        starLltimer.setVisibility(VISIBLE);
                        if (fullRecordListener != null) {
                            fullRecordListener.onStartRecord();
                        }
                    }
                    break;
                }
                case R.id.iv_screen_capture: {
                    // The click does not flip isCapture. It only tells the listener, and the flag
                    // changes when setToCaptureMode is called.
                    if (isCapture) {
                        if (captureScreenListener != null) {
                            captureScreenListener.onStopCapture();
                        }
                    } else {
                        if (captureScreenListener != null) {
                            captureScreenListener.onStartCapture();
                        }
                    }
                    break;
                }
            }
        }
    };

    public void startPlay() {
        // Logs one analytics event for the type's group, then hands url and type to the player and
        // shows the loading state until a player event replaces it.
        switch (type) {
            case 0:
            case 1:
            case 5:
                XApplication.onEvent("video_play");
                break;
            case 2:
            case 3:
            case 4:
            case 6:
                XApplication.onEvent("video_review_play");
                break;
        }
        isPlay = true;
        starIvStartIcon.setVisibility(GONE);
        txLivePlayer.startPlay(url, type);
        videoBottomView.play();
        showLoading();
    }

    public void pausePlay() {
        switch (type) {
            case 0:
            case 1:
            case 5:
                XApplication.onEvent("video_suspend");
                break;
            case 2:
            case 3:
            case 4:
            case 6:
                XApplication.onEvent("video_review_suspend");
                break;
        }
        // isPlay follows the last call to start, pause, resume or stop, not the player's actual
        // state; isPlaying asks the player directly.
        isPlay = false;
        txLivePlayer.pause();
    }

    public void resumePlay() {
        isPlay = true;
        txLivePlayer.resume();
    }

    public void stopPlay() {
        isPlay = false;
        // Stops the player with true and then calls onDestroy on the video view.
        txLivePlayer.stopPlay(true);
        starVideoView.onDestroy();
    }

    public void reload() {
        // A retry logs the play event again, just as a first start does.
        startPlay();
    }

    public void showLoading() {
        // Each state method hides the cover, records the code, notifies the subclass and then
        // updates VideoStateView, in that order.
        setIsCoverShow(false);
        viewState = ViewState.LOADING;
        onStateChanged(viewState);
        videoStateView.showLoading(context);
    }

    public void showError() {
        setIsCoverShow(false);
        viewState = ViewState.ERROR;
        onStateChanged(viewState);
        videoStateView.showFailed();
    }

    public void showOffline() {
        setIsCoverShow(false);
        viewState = ViewState.OFFLINE;
        onStateChanged(viewState);
        videoStateView.showOffline();
    }

    public void hideAllState() {
        setIsCoverShow(false);
        viewState = ViewState.NONE;
        onStateChanged(viewState);
        videoStateView.hideAll();
    }

    public void showCaptureIcon() {
        // Swaps the record icon for the capture icon without changing any state.
        ivRecord.setVisibility(GONE);
        ivCapture.setVisibility(VISIBLE);

    }

    public void setToCaptureMode(boolean isCaptureMode) {
        // Entering capture mode forces full screen, clears any state overlay, hides the bottom
        // bar, starts the timer from zero with the same "00:" prefix that recording uses, and puts
        // a stop-styled capture icon in place of the record icon.
        if (isCaptureMode) {
            if (!isFullScreen) {
                fullScreen();
            }
            hideAllState();
            videoBottomView.setVisibility(GONE);
            chTime.setBase(SystemClock.elapsedRealtime());
            int hour = (int) ((SystemClock.elapsedRealtime() - chTime.getBase()) / 1000 / 60);
            chTime.setFormat("0" + String.valueOf(hour) + ":%s");
            chTime.start();
            ivCapture.setVisibility(VISIBLE);
            ivCapture.setImageDrawable(getResources().getDrawable(R.drawable.camera_stop_white));
            starLltimer.setVisibility(VISIBLE);
            ivRecord.setVisibility(GONE);
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            ivTakePic.setVisibility(INVISIBLE);
            isCapture = true;
        } else {
            // Leaving capture mode stops the timer and brings back the snapshot icon, but keeps
            // the capture icon, with its record image, where the record icon was.
            chTime.stop();
            starLltimer.setVisibility(GONE);
            ivCapture.setVisibility(VISIBLE);
            ivCapture.setImageDrawable(getResources().getDrawable(R.drawable.camera_record_white));
            ivRecord.setVisibility(GONE);
            ivTakePic.setVisibility(VISIBLE);
            isCapture = false;
        }

    }

    public void hideOffline() {
        // Hides the overlays without changing viewState or notifying the subclass, unlike
        // hideAllState.
        videoStateView.hideAll();
    }

    public int getViewState() {
        return viewState;
    }

    public void dismissAnim() {
        isBottomShow = false;
        showBottom(false);
    }

    public void displayAnim() {
        isBottomShow = true;
        showBottom(true);
        // Showing the bar restarts the three-second timer, after which HideControl calls
        // dismissAnim.
        hideControl.startHideTimer();
    }

    public void hideStartIcon(boolean isHideStartIcon) {
        this.isHideStartIcon = isHideStartIcon;
        // The icon is hidden whatever the argument is; the argument is only stored.
        starIvStartIcon.setVisibility(GONE);
    }

    public boolean startRecord(TXRecordCommon.ITXVideoRecordListener listener) {
        // The record listener is set before recording starts. Returns true only when the player's
        // startRecord returns 0.
        txLivePlayer.setVideoRecordListener(listener);
        return txLivePlayer.startRecord(1) == 0;
    }

    public boolean stopRecord() {
        // Returns true only when the player reports 0.
        return txLivePlayer.stopRecord() == 0;
    }

    public void fullScreen() {

        isFullScreen = true;

        layoutTop.setVisibility(VISIBLE);
        // Requests landscape and hides the status bar with FLAG_FULLSCREEN, then stretches this
        // view to fill its parent with no margins.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This view's layout params must be RelativeLayout.LayoutParams, which the parent
        // supplies; otherwise this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        onFullScreen(true);

    }

    public void normalScreen() {

        isFullScreen = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        layoutTop.setVisibility(GONE);
        activity.getWindow().
                clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        // In portrait the view is 240 dp tall at full width; SizeUtils converts that to pixels for
        // the screen density, for example 720 px at density 3.
        layoutParams.height = SizeUtils.dp2px(240);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        onFullScreen(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only ACTION_DOWN toggles the bar, so each tap causes exactly one toggle. The event still
        // goes to the parent class, whose result is returned.
        if (action == MotionEvent.ACTION_DOWN) {
            if (isHideBottom) {
                LogUtils.e("dbg0327-->onTouch");
                dismissAnim();
            } else {
                if (isBottomShow) {
                    dismissAnim();
                } else {
                    displayAnim();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void setCurrent(String text) {
        videoBottomView.setCurrent(text);
    }

    private void setTotal(String text) {
        videoBottomView.setTotal(text);
    }

    private void setProgress(int progress) {
        videoBottomView.setProgress(progress);
    }

    private void setSecondaryProgress(int progress) {
        videoBottomView.setSecondaryProgress(progress);
    }

    private void showBottom(boolean show) {
        videoBottomView.setVisibility(show ? VISIBLE : GONE);
    }

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, so both drags and progress set by the play listener count. With
            // max 100, progress 91 gives 0.91 and logs the finish event, and every later change
            // above 0.9 logs it again.
            float percent = (float) progress / seekBar.getMax();
            if (percent > 0.9) {
                XApplication.onEvent("alarm_play_finish");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            // The bar is read as 0 to 100 percent of total seconds: total 200 and progress 30 give
            // seek(60).
            int seconds = (int) (total * progress / 100);
            txLivePlayer.seek(seconds);
        }
    };

    private ITXLivePlayListener listener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle bundle) {

            // Types other than 4 and 6 update only the current-time text. Types 4 and 6 also get
            // percent progress, buffered progress and the total-time text.
            if (type != 4 && type != 6) {
                if (Utils.notNull(bundle.get("EVT_PLAY_PROGRESS"))) {
                    int progress = (int) bundle.get("EVT_PLAY_PROGRESS");
                    setCurrent("" + DataUtils.uniqueSecond(progress));
                }
            } else {
                if (Utils.notNull(bundle.get("EVT_PLAY_PROGRESS"))) {
                    int progress = (int) bundle.get("EVT_PLAY_PROGRESS");
                    setCurrent("" + DataUtils.uniqueSecond(progress));

                    // Formatted in Locale.US so the text is always the number followed by "%".
                    NumberFormat numberFormat = NumberFormat.getPercentInstance(Locale.US);// 获取格式化对象
                    numberFormat.setMaximumFractionDigits(0);// 不保留小数

                    // With a duration of 0 nothing is known yet, so the progress is 0.
                    total = (int) bundle.get("EVT_PLAY_DURATION");

                    // progress and total are in the same unit. For example, 45 of 180 gives 0.25,
                    // which is formatted as "25%", and dropping the last character leaves 25 for
                    // the bar; fractions are rounded, so 1/3 gives 33.
                    String res = numberFormat.format(total > 0 ? progress / total : 0);// 最后格式化并输出
                    setProgress(Integer.valueOf(res.substring(0, res.length() - 1)));


                    int playableMs = (int) bundle.get("EVT_PLAYABLE_DURATION_MS");
                    int durationMs = (int) bundle.get("EVT_PLAY_DURATION_MS");

                    // This is the buffered share of the whole, in milliseconds. For example, 90000
                    // of 120000 gives 0.75 and a secondary progress of 75.
                    double playableRatio = (float) playableMs / durationMs;
                    // When durationMs is 0 the ratio is NaN or infinite, so the formatted text is
                    // not an integer. The exception is caught and the secondary progress keeps its
                    // previous value.
                    try {
                        res = numberFormat.format(playableRatio);   // 最后格式化并输出
                        setSecondaryProgress(Integer.valueOf(res.substring(0, res.length() - 1)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                // The total-time text is refreshed on every event that carries a duration, whether
                // or not it also carries progress.
                if (Utils.notNull(bundle.get("EVT_PLAY_DURATION"))) {
                    int duration = (int) bundle.get("EVT_PLAY_DURATION");
                    setTotal("" + DataUtils.uniqueSecond(duration));
                }
            }
            LogUtils.e("dbgtest--> i = " + event);
            // -2302, -2301, 2101, 2102 and 3001 to 3004 show the error state. 2001, 2007 and 2103
            // show loading, and 2004, 2005 and 2105 clear all states. Every other code changes
            // nothing, except 2006.
            switch (event) {
                case -2302:
                    showError();
                    break;
                case -2301:
                    showError();
                    break;
                case 2001:
                    showLoading();
                    break;
                case 2002:
                case 2003:
                case 2008:
                case 2009:
                    break;
                case 2004:
                    hideAllState();
                    break;
                case 2005:
                    hideAllState();
                    break;
                case 2006:
                    // On 2006 the bar switches to its paused look and the start icon comes back,
                    // so a tap can call startPlay again.
                    videoBottomView.pause();
                    starIvStartIcon.setVisibility(VISIBLE);
                    break;
                case 2007:
                    showLoading();
                    break;
                case 2101:
                    showError();
                    break;
                case 2102:
                    showError();
                    break;
                case 2103:
                    showLoading();
                    break;
                case 2104:
                case 2106:
                case 2107:
                case 2108:
                    break;
                case 2105:
                    hideAllState();
                    break;
                case 3001:
                    showError();
                    break;
                case 3002:
                    showError();
                    break;
                case 3003:
                    showError();
                    break;
                case 3004:
                    showError();
                    break;
                default:

                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    };

    /**
     * Auto-hide timer for the bottom bar: the runnable posts MSG_HIDE to the handler, whose
     * handleMessage calls dismissAnim on the enclosing view.
     */
    public class HideControl {
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                // mHideHandler is read only when run() executes, so it does not matter that its
                // field is declared later.
                mHideHandler.obtainMessage(MSG_HIDE).sendToTarget();
            }
        };

        public static final int MSG_HIDE = 1;

        public void startHideTimer() {
            // Removing before posting leaves at most one hide pending, so each call restarts the
            // three-second countdown instead of adding a second one; resetHideTimer does the same.
            mHideHandler.removeCallbacks(hideRunnable);
            mHideHandler.postDelayed(hideRunnable, 3000);
        }

        public void endHideTimer() {
            // Cancels any pending hide, so the bar stays as it is.
            mHideHandler.removeCallbacks(hideRunnable);
        }

        public void resetHideTimer() {
            mHideHandler.removeCallbacks(hideRunnable);
            mHideHandler.postDelayed(hideRunnable, 3000);
        }

        /**
         * Built with the no-argument Handler constructor, so it binds to the looper of the thread
         * that builds the view, and that thread must have one.
         */
        private HideHandler mHideHandler = new HideHandler();

        public class HideHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_HIDE:
                        dismissAnim();
                        break;
                }
            }
        }
    }

    public void setRenderRotation(int renderRotation) {
        // Any non-zero value renders at 270 degrees; for example, 90 and 180 both become 270, and
        // only 0 leaves the picture unrotated.
        if (renderRotation != 0) {
            txLivePlayer.setRenderRotation(270);
            return;
        }
        txLivePlayer.setRenderRotation(0);
    }

}
