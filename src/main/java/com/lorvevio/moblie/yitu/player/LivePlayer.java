/*
 * Wraps a Tencent TXLivePlayer in a layout that plays one device's live stream and switches
 * addresses as the network changes. Subclasses supply the layout and the init, onPlay and
 * onPlayProgress hooks, and PlayerStateView shows loading, failed and play states. start,
 * start(boolean) and the network handlers pick an address into url, getUrl adds the clarity
 * suffix, and play picks the stream type. EventBus network events drive showChangeNetworkNotice,
 * which uses currentNet to avoid restarting the same stream. After the first frame, a snapshot may
 * be compressed, saved to the cache dir and uploaded as the device cover.
 */
package com.lorvevio.moblie.yitu.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.events.MecNetworkEvent;
import com.lorvevio.moblie.yitu.data.events.NetWorkEvent;
import com.lorvevio.moblie.yitu.moudle.BaseApi;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.service.ScheduledTask;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LivePlayer extends RelativeLayout {
    private TXLivePlayer player;
    private TXCloudVideoView videoView;
    private TextView tvLiveNormal, tvLiveFull;
    /**
     * Selects the suffix getUrl adds. The default, CLARITY_HIGH, adds nothing.
     */
    private int clarity = CLARITY_HIGH;
    /**
     * These are compile-time constants, which is what lets showChangeNetworkNotice use them as
     * switch case labels.
     */
    private final String NET_MEC = "mec";
    private final String NET_WIFI = "wifi";
    private final String NET_CELLULAR = "cellular";
    /**
     * Names the network whose stream was last started by a network switch. The empty string means
     * none, so the next switch of any kind restarts playback.
     */
    private String currentNet = "";
    /**
     * Base address chosen by start, setTagToFree or a network switch. It is read back through
     * getUrl, never directly by play.
     */
    private String url;
    private boolean isMute = false;
    private MachineData machineData;
    private RelativeLayout rlNetworkNotice;
    private PlayerListener playerListener;
    /**
     * Set true by pause and by the MEC and Wi-Fi switches, and set false once the cellular notice
     * is shown. While it is true, DetailLivePlayer shows the cellular notice again even if it is
     * already on cellular.
     */
    private boolean showCellularFlag = false;
    /**
     * Private and only ever set to true, so the cover check is scheduled at most once per player
     * instance.
     */
    private boolean isCheckUploadCover = false;
    private PlayerStateView playerStateView;


    public LivePlayer(Context context) {
        super(context);
        init(context);
    }

    public LivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LivePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LivePlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public static final int CLARITY_SMOOTH   = 0;
    public static final int CLARITY_STANDARD = 1;
    public static final int CLARITY_HIGH     = 2;


    public int getClarity() {
        return clarity;
    }

    public void setClarity(int clarity, boolean isPlay) {
        // Only the stored value changes unless isPlay is true. start() then reselects the address,
        // and getUrl applies the new suffix.
        this.clarity = clarity;
        if (isPlay) {
            start();
        }
    }

    private void init(Context context) {
        // The subclass layout must contain every id looked up below; the views are bound before
        // the player, so the player can attach to videoView.
        inflate(context, getLayoutResId(), this);
        tvLiveNormal = findViewById(R.id.tv_live_normal);
        tvLiveFull = findViewById(R.id.tv_live_full);
        playerStateView = findViewById(R.id.player_state_view);
        player = new TXLivePlayer(context);
        videoView = findViewById(R.id.tx_cloud_video_view);
        rlNetworkNotice = findViewById(R.id.rl_network_notice);
        player.setPlayerView(videoView);
        setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        setListener();
        // The subclass hook runs last, so it can rely on every view and the player listener
        // already being set.
        init();

        // Every instance registers here, and destroy() unregisters it. A list binds its players
        // again after destroy(), so ListLivePlayer registers again when it is given its device.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    protected abstract void init();

    protected abstract int getLayoutResId();

    protected void setToFull(boolean isFull) {
        // Exactly one of the two labels is visible at a time. Every text change in this class
        // updates both, so switching keeps the label consistent.
        tvLiveFull.setVisibility(isFull ? INVISIBLE: VISIBLE);
        tvLiveNormal.setVisibility(isFull ? VISIBLE: INVISIBLE);
    }

    private void setListener() {
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                LogUtils.e("WYWTEST onPlayEvent,event id is -->" + String.valueOf(event));
                // Only the cases below change the UI. The progress case reads position and
                // duration from the bundle, the two cover cases schedule the cover check, and the
                // remaining empty cases and default ignore the event.
                switch (event) {
                    case 2005://播放进度
                        showPlayState(true, false);
                        int progress = param.getInt("EVT_PLAY_PROGRESS");
                        int total = param.getInt("EVT_PLAY_DURATION");
                        onPlayProgress(progress, total);
                        break;
                    case 2003://第一帧画面
                        if (!isCheckUploadCover) {
                            isCheckUploadCover = true;
                            // The 2 s delay lets the picture settle before the snapshot. The task
                            // also checks that playback is still running.
                            postDelayed(checkNeedUploadCoverTask, 2000);
                        }
                        break;
                    case 2101://当前视频帧解码失败
                        break;
                    case 2103://进行重连
                        showLoading();
                        break;
                    case 2002:
                        if (!isCheckUploadCover) {
                            isCheckUploadCover = true;
                            postDelayed(checkNeedUploadCoverTask, 2000);
                        }
                        break;
                    case -2301://断网
                        showFailed();
                        break;
                    case 2007://缓冲中
                        break;
                    case 2004:
                        // Lets the subclass react before the state view is switched to playing.
                        LivePlayer.this.onPlay();
                        showPlayState(true, false);
                        break;
                    case 2009:
                        break;
                    case 2102:
                        break;
                    case 2006://播放结束
                        showFailed();
                        break;
                    case 2106:
                        break;
                    case 2104:
                        break;
                    case 2105:
                        showPlayState(true, false);
                        break;
                    case 2107:
                        break;
                    case 2108:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetStatus(Bundle param) {

            }
        });

        playerStateView.setClickListener(new PlayerStateView.OnClick() {
            @Override
            public void onReloadClicked() {
                // Reload goes through onFailedClicked, which pauses and then starts again, so
                // subclasses can override the retry.
                onFailedClicked();
            }

            @Override
            public void onPlayClicked() {
                // On Wi-Fi the tap plays at once, keeping whatever url is set apart from the Wi-Fi
                // address. Off Wi-Fi the listener must first confirm cellular use, and with no
                // listener the tap does nothing.
                if (NetworkUtils.isWifiConnected()) {
                    start(true);
                } else {
                    if (playerListener != null) {
                        playerListener.onConfirmPlayInCellular();
                    }
                }

            }

            @Override
            public void onPauseClicked() {
                LivePlayer.this.onPauseClicked();
            }
        });
    }

    private void play(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.toast(getContext(), R.string.play_url_is_empty);
            showFailed();
        } else {
            LogUtils.e("aaaaaaaaaaa_pub_rtmp_addr"+(machineData != null ? machineData.getPub_rtmp_addr() : null));
            LogUtils.e("aaaaaaaaaaa_rtmp_addr"+(machineData != null ? machineData.getRtmp_addr() : null));
            LogUtils.e("aaaaaaaaaaa_current_addr"+url);
            // The type comes from the lowercase address: anything starting with rtmp is RTMP
            // whatever its ending. Otherwise http or https addresses are sorted by suffix, so one
            // ending in m3u8 plays as HLS. An address ending in mp4 followed by a query string
            // matches nothing and is reported as invalid.
            if (url.toLowerCase().startsWith("rtmp")) {
                player.startPlay(url,TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                showLoading();
            }
            else if (url.toLowerCase().startsWith("http") && url.toLowerCase().endsWith("flv")) {
                player.startPlay(url,TXLivePlayer.PLAY_TYPE_LIVE_FLV);
                showLoading();
            } else if (url.toLowerCase().startsWith("http") && url.toLowerCase().endsWith("m3u8")) {
                player.startPlay(url, TXLivePlayer.PLAY_TYPE_VOD_HLS);
                showLoading();
            } else if (url.toLowerCase().startsWith("http") && url.toLowerCase().endsWith("mp4")) {
                player.startPlay(url, TXLivePlayer.PLAY_TYPE_VOD_MP4);
                showLoading();
            } else {
                ToastUtils.toast(getContext(), R.string.invalid_play_url);
                showFailed();
            }
        }
    }



    //checkNeedUploadCoverTask
    private Runnable checkNeedUploadCoverTask = new Runnable() {
        @Override
        public void run() {
            // Skips the upload if playback stopped during the 2 s delay.
            if (isPlaying()) {
                checkUploadCover();
            }
        }
    };

    public void checkUploadCover(){
        // Preferences decides per equipment id whether a cover is due. A successful upload records
        // it through updateUploadCoverDate, so the snapshot is taken only when needed.
        if (machineData != null
                && Preferences.needUploadCover(machineData.getEquipment_id())) {
            player.snapshot(new TXLivePlayer.ITXSnapshotListener() {
                @Override
                public void onSnapshot(Bitmap bmp) {
                    uploadCover(bmp, machineData.getEquipment_id());
                }
            });
        }
    }

    public MachineData getMachineData() {
        return machineData;
    }

    public void setMachineData(MachineData data) {
        // Only stores the device and shows its cover. Playback is not started until a start call.
        this.machineData = data;
        if (machineData != null) {
            setCover(machineData.getCover());
        }
    }

    /**
     * Plays the device's own address, so with no machine data nothing starts; start(true) plays the
     * url set.
     */
    public void start() {
        LogUtils.e("sdfafdsafdssdfsd11111111111"+(machineData != null ? machineData.getEquipment_id() : null));
        LogUtils.e("sdfafdsafdssdfsd_classname"+this.getClass().getName());
        if (NetworkUtils.isConnected()) {
            //有网
            //WIFI || DetailLivePlayer
            if (NetworkUtils.isWifiConnected() || this.getClass().getName().equals(DetailLivePlayer.class.getName())) {

                showPlayState(true, false);
                if (machineData != null) {
                    if (NetworkUtils.isWifiConnected()) {
                        setUrl(machineData.getPub_rtmp_addr());
                        play(getUrl());
                    } else {
                        //蜂窝
                        showLoading();
                        // On cellular the stream is not started here; the device is handed to
                        // ScheduledTask.pingImmediately while loading is shown.
                        ScheduledTask.getInstance().pingImmediately(true, machineData);
                    }
                }
                LogUtils.e("sdfafdsafdssdfsd : -->"+(machineData != null ? machineData.getEquipment_id() : null));
            } else {//非DetailLivePlayer && 非WIFI
                //显示蜂窝提示对话框
                LogUtils.e("sdfafdsafdssdfsd000000000000000000000000"+(machineData != null ? machineData.getEquipment_id() : null));
                if (playerListener != null) {
                    playerListener.onConfirmPlayInCellular();
                }

            }
        } else {
            LogUtils.e("sdfafdsafdssdfsd2222222222"+(machineData != null ? machineData.getEquipment_id() : null));
            //无网络提示无网络
            ToastUtils.toast(getContext(), R.string.no_network_connection);
            showFailed();
        }
    }

    public void start(boolean isForce) {
        if (NetworkUtils.isConnected()) {
            if (isForce) {
                // Off Wi-Fi, or without device data, the url already set is kept. This url can be
                // the device's own address chosen by setTagToFree or a MEC switch.
                if (NetworkUtils.isWifiConnected() && machineData != null) {
                    setUrl(machineData.getPub_rtmp_addr());
                }
                showPlayState(true, false);
                play(getUrl());
            } else {
                start();
            }
        } else {
            ToastUtils.toast(getContext(), R.string.no_network_connection);
            showFailed();
        }
    }

    public void setRenderMode(int mode) {
        player.setRenderMode(mode);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        // With CLARITY_STANDARD a base of abc becomes abc_high; with CLARITY_HIGH or
        // CLARITY_SMOOTH it stays abc.
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        switch (clarity) {
            case CLARITY_HIGH:
            case CLARITY_SMOOTH:
                break;
            case CLARITY_STANDARD:
                builder.append("_high");
                break;
        }
        return builder.toString();
    }

    protected TXLivePlayer getPlayer() {
        return this.player;
    }

    @CallSuper
    protected void start(String url) {
        // When start() plays on Wi-Fi it overwrites this with the device's public address. The
        // value passed here survives only on the paths that do not reach setUrl.
        this.url = url;
        start();
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
        player.setMute(mute);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    @CallSuper
    public void pause() {
        if (!NetworkUtils.isWifiConnected()) {
            if (machineData != null) {

            }
        }
        // The state view shows paused before the player pauses. Setting the flag makes the next
        // cellular switch in DetailLivePlayer show the charge notice again.
        showPlayState(false, false);
        showCellularFlag = true;
        player.pause();
    }

    @CallSuper
    public void resume() {
        player.resume();
    }

    @CallSuper
    public void stop() {
        player.stopPlay(true);
    }

    @CallSuper
    public void destroy() {
        // Unregistering here is what stops a destroyed view from still receiving network events.
        videoView.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showLoading() {
        playerStateView.showLoading();
    }

    public void showFailed() {
        playerStateView.showFailed();
    }

    public void showOffline() {
        playerStateView.showOffline();
    }


    abstract void onPlay();

    protected abstract void onPlayProgress(int progress, int total);

    public void showPlayState(boolean isPlaying, boolean isForce) {
        playerStateView.showPlayState(isPlaying, isForce);
    }

    public void showNone() {
        playerStateView.showNone();
    }
    public void showCover() {
    }

    protected void hidePause(boolean isHidePause) {
        playerStateView.setHidePause(isHidePause);
    }

    public void setCover(String cover) {
        playerStateView.setCover(cover);
    }

    protected void onFailedClicked() {
        // Pausing first resets the state view and the cellular flag before start() picks an
        // address and plays again.
        pause();
        start();
    }

    /**
     * The user's tap on pause, as against a pause the screen makes.
     */
    protected void onPauseClicked() {
        pause();
    }

    public void screenshot() {
        // The bitmap goes to onScreenshot, which does nothing unless a subclass overrides it.
        getPlayer().snapshot(snapshotListener);
    }

    protected void onScreenshot(Bitmap bitmap) {
    }

    private TXLivePlayer.ITXSnapshotListener snapshotListener = new TXLivePlayer.ITXSnapshotListener() {
        @Override
        public void onSnapshot(Bitmap bmp) {
            onScreenshot(bmp);
        }
    };

    /**
     * Default reaction for a tap on an offline device; subclasses may override it.
     */
    protected void onOfflineClicked() {
        ToastUtils.toast(getContext(), R.string.device_is_offline);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(MecNetworkEvent event) {
        //设备在线 && 非WIFI
        if (machineData == null || !machineData.isOnline()
                || NetworkUtils.isWifiConnected()) {
            return;
        }
        if (event == null || event.getList().size() <= 0) {
            return;
        }
        boolean match = false;
        // Only an event that lists this player's device by equipment id changes the stream.
        for (MachineData d : event.getList()) {
            if (d.getEquipment_id() == machineData.getEquipment_id()) {
                match = true;
                break;
            }
        }

        if (match) {
            switch (event.getType()) {
                case 0:
                    //连接到设备热点
                    showChangeNetworkNotice(NET_MEC, event.isManual());
                    break;
                case 1:
                    // isManual is passed as false, so ListLivePlayer ignores a failed hotspot
                    // connection, and only DetailLivePlayer reacts.
                    showChangeNetworkNotice(NET_CELLULAR, false);
                    //连接到设备热点失败
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChanged(NetWorkEvent netWorkEvent) {
        //设备在线
        if (machineData == null || !machineData.isOnline()) {
            return;
        }
        if (netWorkEvent == null) {
            return;
        }

        // Any exception is caught and printed, so a failure here does not propagate into the
        // EventBus delivery.
        try {

            switch (netWorkEvent.getNetWorkState()) {
                case -2://mobile
                    LogUtils.e("sdfafdsafdssdfsdWi-Fi断开--aa"+machineData.getEquipment_id());
                    LogUtils.e("sdfafdsafdssdfsd_classname"+this.getClass().getName());
                    // On mobile data a list player pauses and clears currentNet so a later switch
                    // restarts it. A detail player instead asks the listener to confirm cellular
                    // playback.
                    if (getClass().getName().equals(ListLivePlayer.class.getName())) {
                        currentNet = "";
                        pause();
                    }
                    else if(getClass().getName().equals(DetailLivePlayer.class.getName())){
                        if(playerListener!=null){
                            playerListener.onConfirmPlayInCellular();
                        }
                    }
                    break;
                case -1://none
                    // Clearing currentNet means the next Wi-Fi, hotspot or cellular switch
                    // restarts the stream instead of being skipped as a repeat.
                    currentNet = "";
                    break;
                case 1://wifi
                    showChangeNetworkNotice(NET_WIFI, false);
                    break;
                default:

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showChangeNetworkNotice(String networkType, boolean isManual) {
        if (networkType == null) {
            return;
        }
        LogUtils.e("sdfafdsafdssdfsd_当前类型"+networkType+"--"+machineData.getEquipment_id());
        LogUtils.e("sdfafdsafdssdfsd_上次类型"+currentNet+"--"+machineData.getEquipment_id());
        LogUtils.e("sdfafdsafdssdfsd_classname"+this.getClass().getName());

        switch (networkType) {
            case NET_MEC:
                showCellularFlag = true;
                //ListLivePlayer && 主动连接
                if (getClass().getName().equals(ListLivePlayer.class.getName())) {
                    if (isManual && machineData != null ) {
                        tvLiveNormal.setText(R.string.free_living);
                        tvLiveFull.setText(R.string.free_living);
                            pause();
                            setUrl(machineData.getRtmp_addr());
                            play(getUrl());
                            currentNet = NET_MEC;
                    }
                }else if(getClass().getName().equals(DetailLivePlayer.class.getName())){
                    //DetailLivePlayer
                    if (machineData != null) {

                        // A detail player already on cellular keeps that stream even when the
                        // hotspot connects.
                        if (!currentNet.equals(NET_CELLULAR)) {
                            tvLiveNormal.setText(R.string.free_living);
                            tvLiveFull.setText(R.string.free_living);
                            pause();
                            setUrl(machineData.getRtmp_addr());
                            play(getUrl());
                            currentNet = NET_MEC;
                        }

                    }
                }
                break;
            case NET_WIFI:
                showCellularFlag = true;
                if (machineData != null) {
                    // Repeat Wi-Fi events are skipped: the first plays the public address and sets
                    // currentNet to wifi, and a second finds wifi and does nothing.
                    if (!currentNet.equals(NET_WIFI)) {
                        tvLiveNormal.setText(R.string.living);
                        tvLiveFull.setText(R.string.living);
                        pause();
                        setUrl(machineData.getPub_rtmp_addr());
                        play(getUrl());
                        currentNet = NET_WIFI;
                    }
                }
                break;
            case NET_CELLULAR:
                //ListLivePlayer && 手动连接
                if (getClass().getName().equals(ListLivePlayer.class.getName())) {
                    if (isManual && machineData != null ) {
                        tvLiveNormal.setText(R.string.living);
                        tvLiveFull.setText(R.string.living);
                        pause();
                        setUrl(machineData.getPub_rtmp_addr());
                        play(getUrl());
                        showCellularFlag = false;
                        // The notice is shown directly and hidden 2 s later, without the
                        // visibility check showCellularCharge makes.
                        rlNetworkNotice.setVisibility(VISIBLE);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlNetworkNotice.setVisibility(GONE);
                            }
                        }, 2000);
                        currentNet = NET_CELLULAR;
                    }//自动连接不拉取流
                }else if(getClass().getName().equals(DetailLivePlayer.class.getName())){
                    //DetailLivePlayer
                    if (Preferences.isConfirmPlayInCellular() && machineData != null) {
                        if (!currentNet.equals(NET_CELLULAR) || showCellularFlag) {
                            if (!currentNet.equals(NET_CELLULAR)) {
                                tvLiveNormal.setText(R.string.living);
                                tvLiveFull.setText(R.string.living);
                                pause();
                                setUrl(machineData.getPub_rtmp_addr());
                                play(getUrl());
                            }
                            showCellularFlag = false;
                            showCellularCharge();
                            currentNet = NET_CELLULAR;
                        }
                    }
                }
                break;
            default:
                tvLiveNormal.setText(R.string.living);
                tvLiveFull.setText(R.string.living);
                break;
        }
    }

    public void setTagToFree(boolean isFree) {
        if (isFree) {
            // Only the address and labels change. Playback continues on the old stream until a
            // start call reads the new url.
            if (machineData != null) {
                setUrl(machineData.getRtmp_addr());
            }
            //播放自由直播
            tvLiveNormal.setText(R.string.free_living);
            tvLiveFull.setText(R.string.free_living);
        } else {
            if (machineData != null) {
                setUrl(machineData.getPub_rtmp_addr());
            }
            tvLiveNormal.setText(R.string.living);
            tvLiveFull.setText(R.string.living);
            if (!NetworkUtils.isWifiConnected()) {
                showCellularCharge();

            }
        }
    }

    private void showCellularCharge() {
        // The visibility check keeps a second call inside the 2 s window from posting another hide
        // task.
        if (rlNetworkNotice.getVisibility() != VISIBLE) {
            rlNetworkNotice.setVisibility(VISIBLE);
            //show蜂窝流量
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlNetworkNotice.setVisibility(GONE);
                }
            }, 2000);
        }
    }

    public void setPlayerListener(PlayerListener l) {
        this.playerListener = l;
    }

    public interface PlayerListener {
        /**
         * Asks the host to confirm playing over cellular data. It is called from the play tap and
         * from start() off Wi-Fi, and from a mobile-data event in DetailLivePlayer.
         */
        void onConfirmPlayInCellular();
    }

    /**
     * Runs on ScheduledTask after 100 ms, not on the UI thread. The JPEG quality starts at 100 and
     * drops by 10 while the output is over 50 KB: 100, 90, ... 10. The loop ends after quality 10,
     * so an image that stays over 50 KB even then goes on at quality 10.
     */
    private void uploadCover(Bitmap image, long equipmentId) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                //压缩  质量压缩
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int options = 100;
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);

                while (baos.toByteArray().length / 1024 > 50 && options > 0) {  //循环判断如果压缩后图片是否大于50kb,大于继续压缩
                    baos.reset();//重置baos即清空baos
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                    options -= 10;//每次都减少10
                }

                // Kilobytes come from integer division, so 11,000 bytes counts as 10 and is not
                // uploaded. Only 11,264 bytes or more pass.
                if (baos.toByteArray().length / 1024 > 10) {
                    String imagePath = savePhotoToSDCardByte(baos.toByteArray(), equipmentId);
                    if (!TextUtils.isEmpty(imagePath)) {
                        File file = new File(imagePath);
                        if (file.exists()) {

                            // The upload gets the cached file for this device, the id as a string
                            // and the user token. Only success records the date, so after an error
                            // or failure the next check tries again.
                            NetApi.get().uploadCover(String.valueOf(equipmentId), Preferences.getUserToken(), file, new BaseApi.ApiCallback() {

                                @Override
                                public void onSuccess(Object data) {

                                    Preferences.updateUploadCoverDate(equipmentId);
                                }

                                @Override
                                public void onError(String code, String message) {

                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    }

                }


            }
        };

        //异步线程处理
        ScheduledTask.getInstance().postRunnable(task, 100);
    }

    /*
     * 保存byte数组到缓存目录
     */
    public String savePhotoToSDCardByte(byte[] data, long equipmentId) {
        // One file per device id, so a new cover replaces the previous one. FileOutputStream
        // truncates an existing file before writing.
        String fileName = equipmentId + "_cover.jpg";
        File picFile = new File(MyFileUtils.getDiskCacheDir(Utils.getApp()), fileName);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            if (!picFile.exists() && !picFile.createNewFile())
                return null;
            fos = new FileOutputStream(picFile);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
            return picFile.getPath();
        } catch (IOException e) {
            // A partly written file is removed so a later read does not find a broken cover.
            picFile.delete();
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    // The return in the try still runs this block first. Closing the buffered
                    // stream flushes it and closes the file stream, so the data is on disk before
                    // the caller opens the path.
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        return null;
    }


}
