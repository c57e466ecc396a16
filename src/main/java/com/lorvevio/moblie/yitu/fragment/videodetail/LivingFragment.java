/*
 * Shows a device's live stream in a player, with tabbed pages below it, and drives play/pause,
 * mute, recording, screenshots and remote pan commands. initData builds the pages and tabs from
 * the MachineData passed to setData, wires the player's callbacks, and then asks the server for
 * the device state. Whether that request succeeds, fails, errors or is cancelled, its callback
 * calls setVideo, which starts playback on Wi-Fi, probes the ping address on other networks, or
 * shows the device as offline. The player callbacks update the tvPause, tvMute and tvRecord icons
 * and notify the OnEvent listener. The probe tasks are collected in taskList and cancelled in
 * onDestroy.
 */
package com.lorvevio.moblie.yitu.fragment.videodetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.shuyu.gsyvideoplayer.utils.FileUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.activity.SingleFragmentActivity;
import com.lorvevio.moblie.yitu.adapter.VideoDetailFragmentAdapter;
import com.lorvevio.moblie.yitu.base.BaseFragment;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineState;
import com.lorvevio.moblie.yitu.data.events.NotifyPicEvent;
import com.lorvevio.moblie.yitu.data.events.RecordSuccessEvent;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.player.DetailLivePlayer;
import com.lorvevio.moblie.yitu.player.LivePlayer;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.lorvevio.moblie.yitu.utils.PayDialogUtils;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LivingFragment extends BaseFragment {

    @BindView(R.id.detail_live_player)
    DetailLivePlayer detailLivePlayer;
    @BindView(R.id.tl_bottom)
    TabLayout tlBottom;
    @BindView(R.id.vp_bottom)
    ViewPager vpBottom;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.ll_record_photo)
    LinearLayout llRecordPhoto;
    @BindView(R.id.tv_pause)
    TextView tvPause;
    @BindView(R.id.tv_mute)
    TextView tvMute;
    /**
     * Pages for the bottom ViewPager. initFragments fills them in the same order as the tabs that
     * initTabBottom adds.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    /**
     * Created only while null, so a second initFragments call reuses the same instance.
     */
    private ControlFragment controlFragment;
    /**
     * Optional outside listener, told of play-state changes only while the device is online.
     */
    private OnEvent eventListener;
    FragmentManager mFragmentManager = null;
    private MachineData machineData;
    /**
     * Minimum gap between remote commands. A command is sent only when more than 2000 ms have
     * passed since the last one was sent.
     */
    private static final long SEND_INTERVAL_MILLIS = 2000;
    /**
     * Seeded in initData, so a command within 2 s of loading is dropped. For example, load at t=0
     * and swipe at t=1500: 1500 > 2000 is false, so nothing is sent. At t=2500 the command is sent
     * and the field becomes 2500.
     */
    private long prevSendTimeMills;
    /**
     * Every probe task started by checkIsMec; onDestroy cancels those still running.
     */
    private List<AsyncTask> taskList;
    /**
     * True from onPreExecute to onPostExecute of a probe, which stops the cellular-confirm
     * callback from starting a second probe.
     */
    private boolean isPing = false;
    /**
     * Set when the charge dialog is shown and reset only by its No button. After OK, it stays
     * non-null, and onConfirmPlayInCellular no longer probes.
     */
    private PayDialogUtils payDialog = null;

    /**
     * initData and the child pages read this value, so it has to be set before the fragment's data
     * initialisation runs.
     */
    public void setData( MachineData machineData) {
        this.machineData = machineData;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_living;
    }

    @Override
    protected void initViewEvents() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the throttle clock used by remoteControl.
        prevSendTimeMills = System.currentTimeMillis();

        // Created before any path that can call checkIsMec, because each probe is added to this
        // list.
        taskList = new ArrayList<>();

        // The pages must exist before initTabBottom hands the list to the pager adapter.
        initFragments();
        initTabBottom();

        // Called when the player asks to confirm cellular playback. It acts only when the player's
        // machine data has a non-empty ping address, no charge dialog exists and no probe is
        // running; it then resets the button to Play and probes again.
        detailLivePlayer.setPlayerListener(new LivePlayer.PlayerListener() {
            @Override
            public void onConfirmPlayInCellular() {
                if (detailLivePlayer.getMachineData() != null &&
                        !TextUtils.isEmpty(detailLivePlayer.getMachineData().getPing_addr())) {
                    if (payDialog==null&&!isPing){
                        tvPause.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.camera_play),null,null);
                        tvPause.setText(R.string.play);
                        checkIsMec();
                    }
                }
            }
        });
        detailLivePlayer.setEventListener(new DetailLivePlayer.EventListener() {
            @Override
            public void onMute(boolean mute) {
                tvMute.setCompoundDrawablesWithIntrinsicBounds(null,
                        mute ? getResources().getDrawable(R.drawable.camera_mute_pressed) :
                                getResources().getDrawable(R.drawable.camera_mute_normal), null, null);
            }

            @Override
            public void onControl(int control) {
                // Commands go out only for controllable devices. An offline device produces a
                // toast, and a non-controllable one is ignored silently.
                if (machineData != null && machineData.isControllable()) {
                    if (machineData.isOnline()) {
                        // Maps the player's direction constant to the command string sent to the
                        // server; any other value sends nothing.
                        switch (control) {
                            case DetailLivePlayer.CONTROL_TOP:
                                remoteControl( "UP");
                                break;
                            case DetailLivePlayer.CONTROL_DOWN:
                                remoteControl("DOWN");
                                break;
                            case DetailLivePlayer.CONTROL_LEFT:
                                remoteControl( "LEFT");
                                break;
                            case DetailLivePlayer.CONTROL_RIGHT:
                                remoteControl("RIGHT");
                                break;
                            default:
                                break;
                        }
                    } else {
                        ToastUtils.showShort(R.string.device_is_offline);
                    }
                }
            }

            @Override
            public void onPlaying(boolean isPlaying) {
                // Uses application resources, which don't need the fragment to be attached. The
                // try block keeps a late player callback from crashing the fragment.
                try {

                    if (machineData != null && machineData.isOnline()) {
                        if (eventListener != null) {
                            eventListener.onPlaying(isPlaying);
                        }
                        tvPause.setCompoundDrawablesWithIntrinsicBounds(null,
                                isPlaying ? XApplication.getInstance().getResources().getDrawable(R.drawable.camera_pause)
                                        : XApplication.getInstance().getResources().getDrawable(R.drawable.camera_play),
                                null, null);
                        tvPause.setText(isPlaying ? R.string.pause : R.string.play);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNormalScreen(DetailLivePlayer videoDetailPlayer) {
                // Back to portrait without the fullscreen flag; the player gets a fixed 240dp
                // height at full width. The cast relies on the player's parent being a
                // RelativeLayout.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoDetailPlayer.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.height = SizeUtils.dp2px(240f);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoDetailPlayer.setLayoutParams(layoutParams);
            }

            @Override
            public void onFullScreen(DetailLivePlayer videoDetailPlayer) {
                // Landscape and fullscreen, with the player filling its parent in both directions
                // and no margins.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoDetailPlayer.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoDetailPlayer.setLayoutParams(layoutParams);
            }

            @Override
            public void onScreenshot(Bitmap bitmap) {
                // A null bitmap only shows a failure toast. Otherwise the image is saved under a
                // file named from the photo string and the device name, and the media scanner is
                // asked to index it. Both events are posted so the picture lists refresh.
                if ( bitmap!= null){
                    XApplication.onEvent("monitor_ipc_live_photograph_success");
                    File file = MyFileUtils.storeFile(getString(R.string.photo), machineData.getName());
                    FileUtils.saveBitmap(bitmap, file);
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file.getAbsolutePath())));
                    ToastUtils.toast(getActivity(), getResources().getString(R.string.save_success_notice));
                    EventBus.getDefault().post(new NotifyPicEvent());
                    EventBus.getDefault().post(new RecordSuccessEvent());
                }else {
                    ToastUtils.toast(getActivity(), getResources().getString(R.string.save_fail));
                }
            }

            @Override
            public void onStartRecord() {
                ToastUtils.toast(getActivity(),getString(R.string.start_record));
            }

            @Override
            public void onRecordFailed() {
                ToastUtils.toast(getActivity(),getString(R.string.record_fail));
            }

            @Override
            public void onRecordSuccess() {
                ToastUtils.toast(getActivity(),getString(R.string.save_success_notice));
            }

            @Override
            public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
                // The record icon is reset whatever the outcome. The files are stored, and an
                // event posted, only when retCode is 0 or 2.
                tvRecord.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.camera_rec_normal), null, null);
                if (result.retCode == 0 || result.retCode == 2) {
                    MyFileUtils.storeRecord("video",result.coverPath,result.videoPath,machineData.getName());
                    EventBus.getDefault().post(new RecordSuccessEvent());
                }
            }
        });
        //首次加载时初始化mute
        tvMute.setCompoundDrawablesWithIntrinsicBounds(null,
                detailLivePlayer.isMute() ? getResources().getDrawable(R.drawable.camera_mute_pressed) :
                        getResources().getDrawable(R.drawable.camera_mute_normal), null, null);

        // Requested last, after every listener is set, because its callback runs setVideo, which
        // can start the player and trigger those listeners.
        getEquipmentState();
    }

    @SuppressLint("StaticFieldLeak")
    private void checkIsMec() {
        // Probes the device's ping address. It returns true only on HTTP 200; any other code, a
        // timeout (1 s to connect and 1 s to read) or an exception gives false.
        AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before the request, marking a probe in flight and showing
                // the player's loading state.
                isPing = true;
                detailLivePlayer.showLoading();
            }

            @Override
            protected Boolean doInBackground(String... addr) {
                // A null argument array or a null first address returns false without any network
                // access.
                if (addr != null && addr[0] != null) {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(addr[0]).openConnection();
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(1000);
                        connection.setReadTimeout(1000);
                        connection.connect();
                        int code = connection.getResponseCode();
                        if (HttpURLConnection.HTTP_OK == code) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Disconnects on every path, including the early return on success.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean validate) {
                try {
                    // Cleared first so that later cellular-confirm callbacks can probe again, even
                    // if the code below throws.
                    isPing = false;
                    //验证成功或者用户已确认yes，则进行播放
                    if ((validate != null && validate) || Preferences.isConfirmPlayInCellular()) {
                        // A passed probe starts with setTagToFree(true). Playback allowed only by
                        // an earlier cellular confirmation starts with false.
                        if (validate != null && validate) {
                            detailLivePlayer.setTagToFree(true);
                        } else {
                            detailLivePlayer.setTagToFree(false);
                        }
                        detailLivePlayer.start(true);
                    } else {
                        // Neither a passed probe nor a stored confirmation: pause and show a
                        // non-cancelable charge dialog. OK stores the confirmation and starts
                        // playback with setTagToFree(false). No only closes the dialog and resets
                        // payDialog.
                        detailLivePlayer.pause();
                        payDialog =new PayDialogUtils();
                        payDialog.showDialog(getActivity(),getActivity().getResources().getString(R.string.network_charge_notice_dialog),true);
                        payDialog.setCancelable(false);
                        payDialog.setTvOkContent(getActivity().getResources().getString(R.string.go_on));
                        payDialog.setOnOkBtuClickListener(new PayDialogUtils.onOkBtuClickListener() {
                            @Override
                            public void onOkBtuClick(PayDialogUtils utils) {
                                Preferences.confirmPlayInCellular();
                                detailLivePlayer.setTagToFree(false);
                                detailLivePlayer.start(true);
                                utils.cancleDialog();
                            }
                        });
                        payDialog.setOnNoBtuClickListener(new PayDialogUtils.onNoBtuClickListener() {
                            @Override
                            public void onNoBtuClick(PayDialogUtils utils) {
                                utils.cancleDialog();
                                payDialog=null;
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        };
        // Takes the address from the player's machine data, which setVideo sets before calling
        // here and the confirm callback checks first. The task is kept so that onDestroy can
        // cancel it.
        taskList.add(task.execute(detailLivePlayer.getMachineData().getPing_addr()));
    }

    /**
     * Configures the player from machineData: controls, data, RTMP URL and the mute state stored
     * for this equipment id. Online on Wi-Fi starts at once, online elsewhere pauses and probes,
     * and offline or missing data shows Play and the offline view.
     */
    private void setVideo() {
        if (machineData != null) {
            detailLivePlayer.setControlAble(machineData.isControllable());
            detailLivePlayer.setMachineData(machineData);
            detailLivePlayer.setUrl(machineData.getRtmp_addr());
            detailLivePlayer.setMute(Preferences.getMuteState(machineData.getEquipment_id()));
            if (machineData.isOnline()) {
                if (NetworkUtils.isWifiConnected()){
                    detailLivePlayer.start(true);
                }else {
                    detailLivePlayer.pause();
                    checkIsMec();
                }
            } else {
                tvPause.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.camera_play),null,null);
                tvPause.setText(R.string.play);
                detailLivePlayer.stop();
                detailLivePlayer.showOffline();
            }
        } else {
            tvPause.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.camera_play),null,null);
            tvPause.setText(R.string.play);
            detailLivePlayer.stop();
            detailLivePlayer.showOffline();
        }
    }
    /**
     * 暂停直播
     */
    public void pausePlay() {
        // The null check makes this callable before views are bound or after they are cleared;
        // resumePlay, replay and isPlaying guard the same way.
        if (detailLivePlayer!=null) {
            detailLivePlayer.pause();
        }
    }

    public void resumePlay(){
        if (detailLivePlayer!=null) {
            detailLivePlayer.resume();
        }
    }

    /**
     * 播放播放器
     */
    public void replay(){
        if (detailLivePlayer!=null) {
            detailLivePlayer.start(true);
        }
    }

    public boolean isPlaying(){
        return detailLivePlayer!=null&&detailLivePlayer.isPlaying();
    }

    /**
     * Builds the pager pages, giving every page the same machineData.
     */
    private void initFragments() {
        mFragmentManager = getActivity().getSupportFragmentManager();
        if (controlFragment == null) {
            controlFragment = new ControlFragment();
            controlFragment.setData(machineData);
        }
        // The pages follow the tabs of initTabBottom: control (controllable devices only), alarms,
        // recordings, photos.
        if (machineData != null && machineData.isControllable()) {
            addFraments(fragments, controlFragment);
        }
        WarningFragment warningFragment = new WarningFragment();
        warningFragment.setData(machineData);
        VideoFragment videoFragment = new VideoFragment();
        videoFragment.setData(machineData);
        PhotoFragment photoFragment = new PhotoFragment();
        photoFragment.setData(machineData);
        addFraments(fragments, warningFragment, videoFragment, photoFragment);
    }

    /**
     * Appends in argument order, which fixes the page order that the tabs must match.
     */
    private void addFraments(ArrayList<BaseFragment> list, BaseFragment... fragments) {
        list.addAll(Arrays.asList(fragments));
    }

    @Override
    protected void onAfreshRequest() {
        //这里不需要进行重新请求
    }

    @Override
    public void onPause() {
        // Stops any recording in progress and resets its icon before playback pauses; playback is
        // paused only for an online device.
        if (isRecording()){
            detailLivePlayer.stopRecord();
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.camera_rec_normal), null, null);
        }
        if (machineData.isOnline()){
            pausePlay();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Online devices resume; offline ones get the Play icon, a stopped player and the offline
        // view.
        if (machineData.isOnline()){
            resumePlay();
        }else {
            tvPause.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.camera_play),null,null);
            tvPause.setText(R.string.play);
            detailLivePlayer.stop();
            detailLivePlayer.showOffline();
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses and showing resumes, with no online check, unlike onPause and onResume.
        if (hidden){
            pausePlay();
        }else {
            resumePlay();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player first, then cancels each probe that is not yet cancelled, with
        // interruption. A failure on one task is caught so the loop still reaches the rest.
        detailLivePlayer.destroy();
        if (taskList != null && taskList.size() > 0) {
            for (AsyncTask task : taskList) {
                try {
                    if (!task.isCancelled()) {
                        task.cancel(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Adds tabs in the same order as the pages built by initFragments, then links the tabs and the
     * pager both ways.
     */
    private void initTabBottom() {
        //添加tab
        if (machineData != null && machineData.isControllable()) {
            // The remote control tab comes first, and only for controllable devices, as its page
            // does in initFragments.
            tlBottom.addTab(tlBottom.newTab().setText(R.string.remote_control));
        }
        tlBottom.addTab(tlBottom.newTab().setText(getResources().getString(R.string.warning)));
        tlBottom.addTab(tlBottom.newTab().setText(getResources().getString(R.string.recording)));
        tlBottom.addTab(tlBottom.newTab().setText(getResources().getString(R.string.photo)));
        tlBottom.setTabGravity(TabLayout.GRAVITY_FILL);
        //关联adapter
        vpBottom.setAdapter(new VideoDetailFragmentAdapter(getActivity().getSupportFragmentManager(), fragments));
        // Keeps the selected tab in step when the pager is swiped; tabSelectedListener moves the
        // pager when a tab is tapped.
        vpBottom.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlBottom));
        tlBottom.setOnTabSelectedListener(tabSelectedListener);
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Logs an analytics event for positions 0, 1 or 2, with none for other positions, then
            // shows the page at the same position.
            switch (tab.getPosition()) {
                case 0:
                    XApplication.onEvent("monitor_ipc_live_tagalarm");
                    break;
                case 1:
                    XApplication.onEvent("monitor_ipc_live_tagvideo");
                    break;
                case 2:
                    XApplication.onEvent("monitor_ipc_live_tagphoto");
                    break;
                default:
                    break;
            }
            vpBottom.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * One handler for all seven clickable views, told apart by id. The Intent is built up front
     * for the two navigation cases.
     */
    @OnClick({R.id.tv_record, R.id.iv_record, R.id.tv_photo, R.id.tv_mute, R.id.tv_pause, R.id.rl_look_back, R.id.rl_alarm})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_mute:
                // Toggles mute and stores it under the equipment id, so that setVideo restores it
                // the next time this device is opened.
                boolean isMute = detailLivePlayer.isMute();
                detailLivePlayer.setMute(!isMute);
                Preferences.putMuteState(machineData.getEquipment_id(), !isMute);
                break;
            case R.id.iv_record:
            case R.id.tv_record:
              // iv_record and tv_record share this branch. Online and playing toggles recording
              // and its icon; online but not playing does nothing; offline shows a toast.
              if (machineData.isOnline()){
                  if (detailLivePlayer.isPlaying()){
                      if (detailLivePlayer.isRecording()){
                          detailLivePlayer.stopRecord();
                          tvRecord.setCompoundDrawablesWithIntrinsicBounds(null,
                                  getResources().getDrawable(R.drawable.camera_rec_normal), null, null);
                      }else {
                          detailLivePlayer.startRecord();
                          tvRecord.setCompoundDrawablesWithIntrinsicBounds(null,
                                  getResources().getDrawable(R.drawable.camera_rec_pressed), null, null);
                      }
                  }
              }else {
                  ToastUtils.toast(getActivity(),getString(R.string.video_offline));
              }
                break;
            case R.id.tv_pause:
                // Toggles playback while online; resuming here calls start() without the argument
                // that the other start paths pass.
                if (machineData.isOnline()){
                    if (detailLivePlayer.isPlaying()){
                        detailLivePlayer.pause();
                    }else {
                        detailLivePlayer.start();
                    }
                }else {
                    ToastUtils.toast(getActivity(),getString(R.string.video_offline));
                }
                break;
            case R.id.tv_photo:
                // The event is logged before the online check. A screenshot is taken only while
                // playing, and its result arrives in onScreenshot.
                XApplication.onEvent("monitor_ipc_live_photograph");
                if (machineData.isOnline()){
                    if (detailLivePlayer.isPlaying()){
                        detailLivePlayer.screenshot();
                    }
                }else {
                    ToastUtils.toast(getActivity(),getString(R.string.video_offline));
                }
                break;
            case R.id.rl_look_back:
                // Opens SingleFragmentActivity with a layout id that selects the page to show and
                // machineData as its argument; rl_alarm does the same with the warning layout.
                intent.putExtra("fragment_id",R.layout.fragment_look_back);
                intent.putExtra("argument",machineData);
                intent.setClass(getActivity(), SingleFragmentActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_alarm:
                intent.putExtra("fragment_id",R.layout.fragment_warning);
                intent.putExtra("argument",machineData);
                intent.setClass(getActivity(), SingleFragmentActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public boolean isRecording(){
       return detailLivePlayer.isRecording();
    }
    

    public OnEvent getEventListener() {
        return eventListener;
    }

    public void setEventListener(OnEvent eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Callback for the host; onPlaying is called only while the device is online.
     */
    public interface OnEvent {
        void onPlaying(boolean isPlaying);
    }


    /**
     * Every callback path ends in setVideo. Success copies the server state when it differs, and
     * failure, error or cancel set state 0 first. With null machineData no request is made, so
     * setVideo never runs and the player stays unconfigured.
     */
    private void getEquipmentState(){
        if (machineData!=null) {
            NetApi.get().getEqiupmentState(machineData.getEquipment_id(), new NetCallback<MachineState>() {
                @Override
                public void onSuccess(Object tag, MachineState bean) {
                    if (machineData.getState() != bean.getState()){
                        machineData.setState(bean.getState());
                    }
                    setVideo();
                }

                @Override
                public void onFailed(Object tag, @Nullable BaseResponse error) {
                    machineData.setState(0);
                    setVideo();
                }

                @Override
                public void onError(Object tag, com.tamic.novate.Throwable e) {
                    machineData.setState(0);
                    setVideo();
                }

                @Override
                public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                    machineData.setState(0);
                    setVideo();
                }
            });
        }
    }

    /**
     * 远程控制
     * @param operate
     */
    private void remoteControl(String operate){
        // Sends the command only when more than SEND_INTERVAL_MILLIS have passed since the last
        // send. prevSendTimeMills moves only when a command is sent, so dropped commands don't
        // extend the wait.
        long curSendTimeMills = System.currentTimeMillis();
        if ((curSendTimeMills - prevSendTimeMills) > SEND_INTERVAL_MILLIS) {
            prevSendTimeMills = curSendTimeMills;
            NetApi.get().operationCtrl(machineData.getEquipment_id(), operate, new NetCallback<BaseResponse>() {

                @Override
                public void onSuccess(Object tag, BaseResponse bean) {

                    bean.getCode();
                }

                @Override
                public void onFailed(Object tag, @Nullable BaseResponse error) {
                    // A server-side failure and a request error show different toasts; a cancelled
                    // request is silent.
                    ToastUtils.toast(getActivity(),R.string.control_failed);
                }

                @Override
                public void onError(Object tag, com.tamic.novate.Throwable e) {
                    ToastUtils.toast(getActivity(),R.string.code_error);
                }

                @Override
                public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                }
            });
        }
    }
}
