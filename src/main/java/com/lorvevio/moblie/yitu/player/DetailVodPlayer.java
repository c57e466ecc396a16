/*
 * Recorded-video playback control that adds UI state, a network-switch notice and host callbacks
 * on top of VodPlayer's start, pause, resume and seek calls. init wires the VodControlView buttons
 * and the view's own tap into startPlay, pausePlay, resumePlay, seekTo and the full/normal
 * switches, and the overridden VodPlayer hooks feed back into the same isPlaying and isFirstPlay
 * flags. isRecording is changed only from outside through setToRecord, and while it is true most
 * controls show a toast instead of acting. EventBus network events choose between
 * historyVideoUrl's two addresses and restart playback. Methods that touch the labels or the
 * control view rely on init having run first, and destroy must be called to unregister from
 * EventBus.
 */
package com.lorvevio.moblie.yitu.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.data.bean.HistoryVideoUrl;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.events.MecNetworkEvent;
import com.lorvevio.moblie.yitu.data.events.NetWorkEvent;
import com.lorvevio.moblie.yitu.service.ScheduledTask;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.tencent.rtmp.TXLivePlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录像回放播放器控件
 */
public class DetailVodPlayer extends VodPlayer {
    /**
     * 普通点播
     */
    public final static int PLAY_TYPE_BACK = 1;
    /**
     * 预警点播
     */
    public final static int PLAY_TYPE_WARNING = 2;
    /**
     * 云录像点播
     */
    public final static int PLAY_TYPE_RECORD = 3;

    private VodControlView vodControlView;
    private TextView tvBackNormal;
    private TextView tvBackFull;

    private RelativeLayout rlNetworkNotice;
    private boolean isPlaying = false;
    /**
     * Set only through setToRecord. While true, the back, full-screen, play and seek clicks only
     * toast, a tap on the view does nothing, and the auto-hide runnable leaves the controls shown.
     */
    private boolean isRecording = false;
    private boolean isFullscreen = false;
    /**
     * True until startPlay runs, and set back to true by onPlayProgress when progress equals
     * duration. While true, resumePlay and seekTo do a full startPlay instead of resume.
     */
    private boolean isFirstPlay = true;
    /**
     * Only read in switchToFull, where it is handed to the control view's full-screen layout.
     */
    private boolean hideRecord = false;
    /**
     * When true, onNetworkNotice and showChangeNetworkNotice do nothing, so local playback never
     * has its URL switched.
     */
    private boolean isLocalPlay = false;
    private EventListener eventListener;
    private PlayListener playListener;
    /**
     * Holds the two candidate addresses: getUrl is used on connection loss and for mec, and
     * getPubUrl is used for wifi and cellular.
     */
    private HistoryVideoUrl historyVideoUrl;
    /**
     * Matched by equipment id against MecNetworkEvent lists. While it is null, those events are
     * ignored.
     */
    private MachineData machineData;
    /**
     * Posted 3000 ms ahead by resetAutoDismissTimer, and cancelled by hidePopButtons and
     * showPopButtons(false).
     */
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // 如果正在录像，则不用隐藏了
            if (!isRecording) {
                vodControlView.hideTopAndBottom(true);
            }
        }
    };

    public DetailVodPlayer(Context context) {
        super(context);
    }

    public DetailVodPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailVodPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DetailVodPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The known types only change the text of both labels. Any other value hides both, and a later
     * known type does not make them visible again; only switchToFull or switchToNormal sets their
     * visibility.
     */
    public void setPlayType(int playType) {
        switch (playType) {
            case PLAY_TYPE_BACK: {
                tvBackNormal.setText(R.string.back);
                tvBackFull.setText(R.string.back);
                break;
            }
            case PLAY_TYPE_RECORD: {
                tvBackNormal.setText(R.string.recording);
                tvBackFull.setText(R.string.recording);
                break;
            }
            case PLAY_TYPE_WARNING: {
                tvBackNormal.setText(R.string.warning);
                tvBackFull.setText(R.string.warning);
                break;
            }
            default: {
                tvBackNormal.setVisibility(GONE);
                tvBackFull.setVisibility(GONE);
                break;
            }
        }
    }

    @Override
    protected void init() {
        // The isRegistered check lets init run more than once, because EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvBackNormal = findViewById(R.id.tv_back_normal);
        tvBackFull = findViewById(R.id.tv_back_full);
        rlNetworkNotice = findViewById(R.id.rl_network_notice);
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNetworkNotice.setVisibility(GONE);
            }
        });
        vodControlView = findViewById(R.id.vod_control_view);
        vodControlView.setEventListener(new VodControlView.EventListener() {
            @Override
            public void onRecordTimeout() {
                if (eventListener != null) {
                    eventListener.onRecordTimeout(DetailVodPlayer.this);
                }
            }

            @Override
            public void onBackClick() {
                // Back only leaves full screen. In normal mode it has no effect here.
                if (isRecording) {
                    ToastUtils.toast(getContext(), R.string.in_recording);
                } else if (isFullscreen) {
                    switchToNormal();
                }
            }

            @Override
            public void onFullClick() {
                // Every full-screen click, including one refused during recording, restarts the 3
                // s auto-hide countdown.
                resetAutoDismissTimer();
                if (isRecording) {
                    ToastUtils.toast(getContext(), R.string.in_recording);
                } else {
                    if (isFullscreen) {
                        switchToNormal();
                    } else {
                        XApplication.onEvent("monitor_ipc_review_play_fullscreen");
                        switchToFull();
                    }
                }
            }

            @Override
            public void onRecordClick() {
                // Only the listener is asked to start or stop. The button flips state only once
                // the host calls setToRecord.
                if (isRecording) {
                    stopRecord();
                } else {
                    startRecord();
                }
            }

            @Override
            public void onScreenshotClick() {
                resetAutoDismissTimer();
                screenshot();
            }

            @Override
            public void onPlayClick() {
                resetAutoDismissTimer();
                if (isRecording) {
                    ToastUtils.toast(getContext(), R.string.in_recording);
                } else {
                    if (isPlaying) {
                        XApplication.onEvent("video_review_suspend");
                        pausePlay();
                    } else {
                        XApplication.onEvent("video_review_play");
                        resumePlay();
                    }
                }
            }

            @Override
            public void onSeekTo(int seekTo) {
                if (isRecording) {
                    ToastUtils.toast(getContext(), R.string.in_recording);
                } else {
                    DetailVodPlayer.this.seekTo(seekTo);
                }
            }

            @Override
            public void onReloadClick() {
                // Reload calls startPlay directly, with no recording check, and so also clears
                // isFirstPlay.
                startPlay();
            }

            @Override
            public void onContinueClick() {
                setContinuePlay(true);
                startPlay();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the top and bottom bars. When they are shown this way, they hide
                // again 3 s later unless another control resets the timer.
                if (!isRecording) {
                    if (vodControlView.isBottomViewVisible()) {
                        hidePopButtons();
                    } else {
                        showPopButtons(true);
                    }
                }
            }
        });
    }

    private void resetAutoDismissTimer() {
        // Removing before posting keeps at most one pending hide. Repeated taps therefore push the
        // hide to 3000 ms after the last one.
        removeCallbacks(autoHideRunnable);
        postDelayed(autoHideRunnable, 3000);
    }

    private void showPopButtons(boolean autoDismissLater) {
        vodControlView.hideTopAndBottom(false);
        if (autoDismissLater) {
            resetAutoDismissTimer();
        } else {
            // No caller here passes false. That path would keep the bars up until hidePopButtons
            // runs.
            removeCallbacks(autoHideRunnable);
        }
    }

    private void hidePopButtons() {
        vodControlView.hideTopAndBottom(true);
        removeCallbacks(autoHideRunnable);
    }

    /**
     * 截屏
     */
    public void screenshot() {
        // The snapshot arrives asynchronously. With a listener, a non-null bitmap is handed over
        // and a null one produces a failure toast. With no listener, the bitmap is recycled here
        // because nothing else takes it.
        getPlayer().snapshot(new TXLivePlayer.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bmp) {
                if (eventListener != null) {
                    if (bmp != null) {
                        eventListener.onScreenshot(bmp);
                    } else {
                        ToastUtils.toast(getContext(), R.string.screenshot_failed);
                    }
                } else {
                    // 没有监听者，直接回收截图
                    try {
                        bmp.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 是否正在录像
     */
    public boolean isRecording() {
        return isRecording;
    }

    public boolean isHideRecord() {
        return hideRecord;
    }

    /**
     * 需要隐藏录像按钮，则调用这个方法
     */
    public void setHideRecord(boolean hideRecord) {
        this.hideRecord = hideRecord;
    }

    public void setLocalPlay(boolean localPlay) {
        isLocalPlay = localPlay;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_detail_vod_player;
    }

    /**
     * 开始播放，注意这不是继续播放
     */
    public void startPlay() {
        // isFirstPlay is cleared before start, so a later play click uses resume instead of
        // restarting. The bars are then shown on a fresh 3 s countdown.
        isFirstPlay = false;
        isPlaying = true;
        vodControlView.setToPlay(true);
        start();
        resetAutoDismissTimer();
        if (playListener != null) {
            playListener.onPlay();
        }
    }

    /**
     * 暂停
     */
    public void pausePlay() {
        // Unlike startPlay, pausing does not restart the auto-hide timer.
        isPlaying = false;
        vodControlView.setToPlay(false);
        pause();
        if (playListener != null) {
            playListener.onPause();
        }
    }

    /**
     * 继续播放
     */
    public void resumePlay() {
        // With no URL set, nothing happens and playListener is not told.
        if (!TextUtils.isEmpty(getUrl())) {
            // Before the first start, or after playback reached the end, resume alone would not
            // play, so a full startPlay is done instead; startPlay notifies onPlay itself, so the
            // listener is told once in either path.
            if (isFirstPlay) {
                // 第一次播放，需要重新调用一次start
                startPlay();
            } else {
                isPlaying = true;
                vodControlView.setToPlay(true);
                resume();
                if (playListener != null) {
                    playListener.onPlay();
                }
            }
        }
    }

    public void switchToFull() {
        // Without an eventListener the switch is skipped entirely, so isFullscreen and the label
        // visibility change only when the host can be told.
        if (eventListener != null) {
            isFullscreen = true;
            tvBackFull.setVisibility(VISIBLE);
            tvBackNormal.setVisibility(INVISIBLE);
            vodControlView.setToFull(isHideRecord());
            eventListener.onFullScreen(this);
        }
    }

    public void switchToNormal() {
        if (eventListener != null) {
            isFullscreen = false;
            tvBackFull.setVisibility(INVISIBLE);
            tvBackNormal.setVisibility(VISIBLE);
            vodControlView.setToNormal();
            eventListener.onNormalScreen(this);
        }
    }

    public void startRecord() {
        // Recording is only requested while isPlaying. A paused or stopped player gets the
        // record-failed toast and the listener is not called.
        if (isPlaying) {
            if (eventListener != null) {
                eventListener.onStartRecordClick(this);
            }
        } else {
            ToastUtils.toast(getContext(), R.string.record_fail);
        }
    }

    public void stopRecord() {
        if (eventListener != null) {
            eventListener.onStopRecordClick(this);
        }
    }

    /**
     * 滚动到指定时间段
     *
     * @param seekTo 指定时间段
     */
    private void seekTo(int seekTo) {
        // While isFirstPlay is true, the target position is dropped and playback restarts from
        // startPlay. Otherwise resumePlay first puts the player back into playing state, and then
        // the seek is issued; for example, seeking while paused mid-video resumes and then jumps.
        if (isFirstPlay) {
            // 第一次播放，需要重新调用一次start
            startPlay();
        } else {
            resumePlay();
            getPlayer().seek(seekTo);
        }
    }

    /**
     * 播放进度更新
     *
     * @param progress 当前位置
     * @param duration 总时长
     */
    @Override
    protected void onPlayProgress(int progress, int duration) {
        // The float cast keeps the ratio fractional: 91 of 100 gives 0.91 and counts, whereas
        // integer division would give 0. The event is sent on every update above 0.9, not just
        // once.
        if ((float) progress / duration > 0.9) {
            XApplication.onEvent("alarm_play_finish");
        }
        vodControlView.setProgress(progress, duration);
        // Only exact equality marks the end, so a final report short of duration leaves
        // isFirstPlay false.
        if (progress == duration) {
            // 如果进度满了，说明视频播完了，那么暂停后再点击播放，就要从头开始播放
            isFirstPlay = true;
        } else {
            isFirstPlay = false;
        }
    }

    @Override
    protected void onPlayStop() {
        // A stop during recording asks the listener to end the recording. isRecording itself stays
        // set until the host calls setToRecord(false).
        isPlaying = false;
        vodControlView.setToPlay(false);
        vodControlView.showControlView();
        if (isRecording) {
            stopRecord();
        }
        if (playListener != null) {
            playListener.onStop();
        }
    }

    /**
     * 播放失败，此处应显示失败界面
     */
    @Override
    protected void onPlayFailed() {
        // isFirstPlay is left unchanged, so a later play click resumes unless the video had
        // reached its end.
        isPlaying = false;
        vodControlView.setToPlay(false);
        vodControlView.showFailedView();
    }

    @Override
    protected void onPlayStart() {
        vodControlView.setToPlay(true);
        vodControlView.showControlView();
    }

    @Override
    protected void onLoading() {
        vodControlView.showLoadingView();
    }

    /**
     * 播放时连接中断通知，显示提示界面
     */
    @Override
    protected void onNetworkNotice() {
        // Only the URL is replaced here, with the historyVideoUrl address; this method does not
        // restart playback. The immediate ping is requested only when that address exists.
        if (!isLocalPlay) {
            vodControlView.showNoticeView();
            if (historyVideoUrl != null) {
                setUrl(historyVideoUrl.getUrl());
                ScheduledTask.getInstance().pingImmediately(false, null);
            }
        }
    }

    @Override
    public void destroy() {
        // The base teardown runs first, then the EventBus unregistration that pairs with the
        // registration in init.
        super.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setMachineData(MachineData machineData) {
        this.machineData = machineData;
    }

    public HistoryVideoUrl getHistoryVideoUrl() {
        return historyVideoUrl;
    }

    public void setHistoryVideoUrl(HistoryVideoUrl historyVideoUrl) {
        this.historyVideoUrl = historyVideoUrl;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setToRecord(boolean isRecording) {
        // This is the only writer of isRecording, and it keeps the flag and the record button in
        // step.
        this.isRecording = isRecording;
        vodControlView.setToRecord(isRecording);
    }

    /**
     * mec网络变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(MecNetworkEvent event) {
        // Empty lists, null events and a missing device return early, before getList is iterated.
        if (event == null || event.getList().size() <= 0 || machineData == null) {
            return;
        }
        boolean match = false;
        for (MachineData data : event.getList()) {
            // The event applies when any device in its list has the same equipment id as this
            // player's device.
            if (data.getEquipment_id() == machineData.getEquipment_id()) {
                match = true;
                break;
            }
        }
        if (match) {
            // Type 0 acts only while the current URL is the device's pub_rtmp_addr and leads to
            // the mec switch. Type 1 acts only while the URL is its rtmp_addr and leads to the
            // cellular prompt. Other types are ignored.
            switch (event.getType()) {
                case 0:
                    if (getUrl().equals(machineData.getPub_rtmp_addr())) {
                        showChangeNetworkNotice("mec");
                    }
                    break;
                case 1:
                    if (getUrl().equals(machineData.getRtmp_addr())) {
                        showChangeNetworkNotice("cellular");
                    }
                    break;
            }
        }
    }

    /**
     * 网络变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChanged(NetWorkEvent event) {
        if (event != null) {
            // State 1 switches to the public URL. State -2 pauses and then runs the
            // connection-loss handling. Any other state is ignored.
            switch (event.getNetWorkState()) {
                case 1:
                    showChangeNetworkNotice("wifi");
                    break;
                case -2:
                    pausePlay();
                    onNetworkNotice();
                    break;
            }
        }
    }

    private void showChangeNetworkNotice(String networkType) {
        if (networkType != null && historyVideoUrl != null && !isLocalPlay) {
            // Any earlier notice is hidden first. mec and wifi switch at once, skipping the switch
            // when the URL already matches, with pause, setUrl and startPlay in that order.
            // cellular only shows the notice and defers the switch.
            rlNetworkNotice.setVisibility(GONE);
            switch (networkType) {
                case "mec":
                    // 切换到mec地址播放
                    if (historyVideoUrl != null && !getUrl().equals(historyVideoUrl.getUrl())) {
                        pause();
                        setUrl(historyVideoUrl.getUrl());
                        startPlay();
                    }
                    break;
                case "wifi":
                    // 自动切换到公网地址播放
                    if (historyVideoUrl != null && !getUrl().equals(historyVideoUrl.getPubUrl())) {
                        pause();
                        setUrl(historyVideoUrl.getPubUrl());
                        startPlay();
                    }
                    break;
                case "cellular": {
                    // 切换蜂窝网络提示
                    if (historyVideoUrl != null && !getUrl().equals(historyVideoUrl.getPubUrl())) {
                        TextView tvConfirm = rlNetworkNotice.findViewById(R.id.tv_confirm);
                        rlNetworkNotice.setVisibility(VISIBLE);
                        // The confirm listener is replaced on each prompt, so only the latest one
                        // runs. It hides the notice and switches to the public URL.
                        tvConfirm.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rlNetworkNotice.setVisibility(GONE);
                                pause();
                                setUrl(historyVideoUrl.getPubUrl());
                                startPlay();
                            }
                        });
                    }
                    break;
                }
            }
        }
    }

    /**
     * Host callbacks. Full-screen and record requests are forwarded here without changing
     * recording state, and onScreenshot receives the bitmap, which this class then leaves to the
     * host.
     */
    public interface EventListener {

        /**
         * 全屏
         */
        void onFullScreen(DetailVodPlayer vodPlayer);

        /**
         * 返回小屏
         */
        void onNormalScreen(DetailVodPlayer vodPlayer);

        /**
         * 开始录像
         */
        void onStartRecordClick(DetailVodPlayer vodPlayer);

        /**
         * 停止录像
         */
        void onStopRecordClick(DetailVodPlayer vodPlayer);

        /**
         * 录像超时
         */
        void onRecordTimeout(DetailVodPlayer vodPlayer);

        /**
         * 截屏
         */
        void onScreenshot(@NonNull Bitmap bmp);
    }

    /**
     * 播放器事件监听
     */
    public interface PlayListener {
        /**
         * 播放事件
         */
        void onPlay();

        /**
         * 暂停事件
         */
        void onPause();

        /**
         * 停止播放事件
         */
        void onStop();
    }
}
