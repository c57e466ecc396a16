/*
 * Shows one machine, passed in as a `MachineData` extra, with a live page and a look-back page
 * swapped inside `fl_content` by two tabs. While live video plays on an online machine, a one-shot
 * watchdog `Timer` posts to the handler after the configured interval. The handler then shows a
 * dialog that pauses playback, stops heartbeats and lets the screen sleep. Screen recording goes
 * through a bound `RecordService`: a permission result with code 100 triggers `startCapture`,
 * which starts the system capture request with code 101. `onActivityResult` then hands the granted
 * `MediaProjection` to the service and starts recording. Leaving the page cancels the pending
 * watchdog and stops any recording in progress, and destruction unbinds the service and ends the
 * timer thread.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.base.BaseFragment;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.events.FixNameSuccessEvent;
import com.lorvevio.moblie.yitu.data.events.LogOutEvent;
import com.lorvevio.moblie.yitu.fragment.videodetail.LivingFragment;
import com.lorvevio.moblie.yitu.fragment.videodetail.LookBackFragment;
import com.lorvevio.moblie.yitu.service.RecordService;
import com.lorvevio.moblie.yitu.service.ScheduledTask;
import com.lorvevio.moblie.yitu.utils.PayDialogUtils;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class VideoDetailActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_living)
    TextView tvLiving;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_setting)
    ImageView tvSetting;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.rl_base)
    RelativeLayout rlBase;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Holds the live fragment at index 0 and the look-back fragment at index 1. `switchFragment`
     * indexes into this list.
     */
    private ArrayList<BaseFragment> fragmentTop = new ArrayList<>();
    private int mPosition = 0;

    private MachineData machineData;
    private boolean isSelect = true;

    FragmentManager mFragmentManager = null;
    private LivingFragment livingFragment;

    //投影管理对象
    private MediaProjectionManager projectionManager;
    //用于截屏的对象
    private MediaProjection mediaProjection;

    private RecordService recordService;

    //判断是否显示，主要用于对因为时间导致的断流处理
    private boolean needShow = true;
    //定时器对象，看门狗
    private Timer timer;
    private TimerTask timerTask;
    private boolean timerRunning = false;

    /**
     * Created on the main thread during field initialisation, so messages posted from the `Timer`
     * thread are handled on the UI thread where the dialog can be shown. Messages with any other
     * code, or arriving after the dialog has already been shown, are ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 8756231 && needShow) {
                try {
                    showCutOffDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    });

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            recordService = binder.getRecordService();
            recordService.setConfig(metrics.heightPixels,metrics.widthPixels,metrics.densityDpi);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * The extra key must match the one read back in `initViewEvents`.
     */
    public static void startActivity(Context context, MachineData machineData) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("videodetail", machineData);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViewEvents() {
        //全程不息屏，只有断流了，才会息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without the extra the activity finishes at once. Later code such as `startTimer` calls
        // methods on `machineData` directly.
        machineData = (MachineData) getIntent().getSerializableExtra("videodetail");
        if (null != machineData) {
            tvName.setText(machineData.getName());

            // `MediaProjection` exists only from API 21, so below that no projection manager is
            // created and the record service is never bound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(this, RecordService.class);
                bindService(intent, connection, BIND_AUTO_CREATE);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected void onLeftBaseClick() {

    }

    @Override
    protected void onRightBaseClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending watchdog but keeps the `Timer` thread. `timerRunning` becomes false,
        // so the next `onPlaying(true)` schedules a fresh task.
        resetTimer();
        //离开页面时结束正在进行的录制
        try {
            if (recordService != null && recordService.isRecording()) {
                stopCapture();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimer() {
        // Offline machines get no watchdog at all.
        if (machineData.isOnline()){
            try {
                if (null == timer) {
                    timer = new Timer();
                }
                // Any earlier task is cancelled so that at most one cut-off message is ever
                // pending.
                if (null != timerTask) {
                    timerTask.cancel();
                    timerTask = null;
                }
                // A new `TimerTask` is needed each time because a Java `TimerTask` can be
                // scheduled only once.
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(8756231);
                    }
                };
                // The interval is in minutes. Zero or a negative value falls back to 5 minutes
                // (300000 ms), and 3 gives 3 × 60 × 1000 = 180000 ms.
                int alarmInterval = Preferences.getAlarmInterval();
                long delay;
                if (alarmInterval <= 0) {
                    delay = 5 * 60 * 1000;
                } else {
                    delay = alarmInterval * 60 * 1000;
                }
                timer.schedule(timerTask, delay);
                timerRunning = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void resetTimer() {
        try {
            if (null != timerTask) {
                timerTask.cancel();
            }
            timerTask = null;
            // `purge` drops cancelled tasks from the timer's queue while keeping the timer usable
            // for `startTimer`.
            timer.purge();
            timerRunning = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopTimer() {
        if (null != timer) {
            // A cancelled `Timer` cannot take new tasks, so the field is nulled to let
            // `startTimer` build a new one.
            timer.cancel();
        }
        timer = null;
        timerRunning = false;
    }

    /**
     * 预览时长到达后的断流提示
     */
    private void showCutOffDialog() {
        // Cleared first so any later watchdog message is ignored and `onPlaying` stops restarting
        // the timer.
        needShow = false;
        //先取消掉发送心跳包
        ScheduledTask.getInstance().setNeedSendHeartbeat(false);
        //同时停止播放视频
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // `livingFragment` must already exist. It is created in `initFragments`, and any exception
        // from here is caught in the handler.
        livingFragment.pausePlay();
        PayDialogUtils dialog = new PayDialogUtils();
        dialog.showDialog(this, getResources().getString(R.string.continue_play_video), true);
        // The dialog cannot be dismissed without choosing, so one of the two listeners below
        // always restores heartbeats.
        dialog.setCancelable(false);
        dialog.setTvOkContent(getResources().getString(R.string.make_sure));
        dialog.setOnOkBtuClickListener(new PayDialogUtils.onOkBtuClickListener() {
            @Override
            public void onOkBtuClick(PayDialogUtils dialog) {
                dialog.cancleDialog();
                //继续执行
                livingFragment.replay();
                //开启不息屏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                //恢复正常的发送心跳包
                ScheduledTask.getInstance().setNeedSendHeartbeat(true);
                // One heartbeat is sent right away instead of waiting for the next scheduled one.
                ScheduledTask.getInstance().sendImmediately();
            }
        });
        dialog.setOnNoBtuClickListener(new PayDialogUtils.onNoBtuClickListener() {
            @Override
            public void onNoBtuClick(PayDialogUtils dialog) {
                // Declining restores heartbeats only, so playback stays paused and the screen may
                // sleep.
                dialog.cancleDialog();
                //恢复正常的发送心跳包
                ScheduledTask.getInstance().setNeedSendHeartbeat(true);
                ScheduledTask.getInstance().sendImmediately();

            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initFragments();
        switchFragment(0);
    }

    private void initFragments() {
        mFragmentManager = getSupportFragmentManager();
        //直播
        if (livingFragment == null) {
            // Created only once, so the listener and data set here survive repeated calls. It
            // receives `machineData`, which must already have been read from the intent.
            livingFragment = new LivingFragment();
            livingFragment.setData(machineData);
            livingFragment.setEventListener(new LivingFragment.OnEvent() {
                @Override
                public void onPlaying(boolean playing) {
                    // Playback starting while the cut-off has not yet fired arms the watchdog if
                    // it is idle. Playback stopping, or any event after the cut-off, cancels the
                    // pending task.
                    Log.e("onPlaying", "playing" + String.valueOf(playing));
                    //已经播放视频了，启动定时器
                    if (playing && needShow) {
                        if (!timerRunning) {
                            startTimer();
                        }
                    } else {
                        //停止
                        resetTimer();
                    }
                }
            });
        }
        // Index 1, the look-back page, is what the tv_back tab switches to.
        LookBackFragment lookBackFragment = new LookBackFragment();
        lookBackFragment.setData(machineData);
        addFragments(fragmentTop, livingFragment, lookBackFragment);
    }

    private void addFragments(ArrayList<BaseFragment> mFragments, BaseFragment... fragments) {
        mFragments.addAll(Arrays.asList(fragments));
    }

    /**
     * The selected fragment is added to `fl_content` on its first selection and then shown, and
     * every other fragment is hidden. Each step is its own committed transaction.
     */
    private void switchFragment(int index) {
        mPosition = index;
        for (int i = 0; i < fragmentTop.size(); i++) {
            BaseFragment fragment = fragmentTop.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    mFragmentManager.beginTransaction().add(R.id.fl_content, fragment).commit();
                }
                mFragmentManager.beginTransaction().show(fragment).commit();
            } else {
                mFragmentManager.beginTransaction().hide(fragment).commit();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the top bar, giving the content area the full height. Portrait brings it
        // back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            rlTop.setVisibility(View.GONE);
        } else {

            rlTop.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_video_detail;
    }


    @OnClick({R.id.iv_back, R.id.tv_living, R.id.tv_back, R.id.tv_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_living:
                XApplication.onEvent("monitor_ipc_live_tagLiving");
                tvLiving.setTextColor(getResources().getColor(R.color.button_tv_color));
                tvBack.setTextColor(getResources().getColor(R.color.small_tv_color));
                switchFragment(0);

                break;
            case R.id.tv_back:
                XApplication.onEvent("monitor_ipc_live_tagreview");
                // Switching to look-back is refused while the live page is recording. In that case
                // the tab colours stay unchanged.
                if (livingFragment.isRecording()) {
                    //录像中不能切换成回放模式
                    ToastUtils.toast(this, R.string.recoding_notice);
                } else {
                    switchFragment(1);

                    tvLiving.setTextColor(getResources().getColor(R.color.small_tv_color));
                    tvBack.setTextColor(getResources().getColor(R.color.button_tv_color));
                }
                break;

            case R.id.tv_setting:
                XApplication.onEvent("monitor_ipc_live_set");
                VideoSettingActivity.startActivity(this, machineData);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // `unbindService` throws when the connection was never bound, for example below API 21
            // or when the extra was missing, hence the catch.
            unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the `Timer` thread itself, unlike `resetTimer` which only cancels the task.
        stopTimer();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 matches the request made in `startCapture`. This path assumes
        // `projectionManager` exists and the service is already connected.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                recordService.setMediaProject(mediaProjection);
                // The machine name is passed to the service, and a false return means recording
                // did not start, which is reported with a toast.
                boolean record = recordService.startRecord(machineData.getName());
                if (!record) {
                    ToastUtils.toast(this, R.string.record_fail);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Capture starts only when both of the first two results are granted. A shorter or
            // partial result array leaves recording off.
            boolean writeExternalStoragePermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readPhoneStatePermission = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (writeExternalStoragePermission && readPhoneStatePermission) {
                startCapture();
            }
        }
    }


    /**
     * 开始录制
     */
    public void startCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //请求截屏权限
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, 101);
        }
    }

    /**
     * 结束录制
     */
    public void stopCapture() {
        if (recordService != null) {
            // An analytics event is logged only when a service is bound to stop.
            XApplication.onEvent("monitor_ipc_review_endrecord");
            recordService.stopRecord();
        }
    }

    @Subscribe
    public void onFixLogOut(LogOutEvent event) {
        finish();
    }

    @Subscribe
    public void onFixNameSuccess(FixNameSuccessEvent event) {
        tvName.setText(event.getName());
    }
}
