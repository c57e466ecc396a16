/*
 * Shows one recorded video, taking a PhotoVideoData and an optional MachineData from the launching
 * intent. startActivity stores both as serializable extras, and initData reads them back before
 * setVideo sets up the player. Taps on the buttons are handled in onViewClicked: screenshot, share
 * popup, delete confirmation or back. A confirmed delete runs on a worker thread that removes the
 * picture row, the video file and every time row no picture still points to. It then posts
 * DELL_SUCCESS to mHandler, which on the main thread announces the deletion, closes the dialog and
 * finishes. The player's pause, resume, stop and destroy follow the activity's lifecycle.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;
import com.lorvevio.moblie.yitu.data.events.NotifyPicEvent;
import com.lorvevio.moblie.yitu.data.events.RecordSuccessEvent;
import com.lorvevio.moblie.yitu.data.events.VideoDeleteEvent;
import com.lorvevio.moblie.yitu.greendao.PicDataBase;
import com.lorvevio.moblie.yitu.greendao.PicDataBaseDao;
import com.lorvevio.moblie.yitu.greendao.TimeDataBase;
import com.lorvevio.moblie.yitu.greendao.TimeDataBaseDao;
import com.lorvevio.moblie.yitu.player.DetailVodPlayer;
import com.lorvevio.moblie.yitu.startcideo.PicClickListener;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.lorvevio.moblie.yitu.utils.NativeShareUtil;
import com.lorvevio.moblie.yitu.utils.PayDialogUtils;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 视频播放
 */
public class VideoActivity extends BaseActivity {
    /**
     * Message codes read by mHandler. DELL_SUCCESS ends the delete flow, and INSERT_SUCCESS is
     * matched but leads to no action.
     */
    private static final int DELL_SUCCESS = 1;
    private static final int INSERT_SUCCESS = 2;

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.ll_share_phone)
    LinearLayout llSharePhone;
    @BindView(R.id.detail_vod_player)
    DetailVodPlayer detailVodPlayer;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    /**
     * Set only by a delete click, so it stays null until one happens; mHandler checks for that.
     */
    private PayDialogUtils payDialogUtils;

    /**
     * Passes the photo folder name and the video's name to screenScreen-free helper screenPic,
     * which runs on a worker thread.
     */
    private PicClickListener picClickListener = new PicClickListener() {
        @Override
        public void onPicClickListener() {
            screenPic(getString(R.string.photo), data.getName());
        }
    };

    //确定按钮
    PayDialogUtils.onOkBtuClickListener okListener = new PayDialogUtils.onOkBtuClickListener() {
        @Override
        public void onOkBtuClick(PayDialogUtils payDialogUtils) {
            // The database and file work runs off the main thread. Its outcome returns through
            // mHandler so that closing the dialog and finishing happen on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TimeDataBaseDao timeDataBaseDao = XApplication.getInstance().getDaoSession().getTimeDataBaseDao();
                    PicDataBaseDao picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();
                    // greenDAO's unique() returns null when no row has this id, which the notNull
                    // check covers.
                    PicDataBase picDataBase = picDataBaseDao.queryBuilder().where(PicDataBaseDao.Properties.Id.eq(data.getId())).unique();
                    if (Utils.notNull(picDataBase)) {
                        picDataBaseDao.delete(picDataBase);
                    }
                    // The video file is deleted whether or not a matching row was found.
                    FileUtils.deleteFile(data.getVideoPath());
                    // Id >= 0 loads every row with a non-negative id, which amounts to the whole
                    // table.
                    List<PicDataBase>  picDataBases = picDataBaseDao.queryBuilder().where(PicDataBaseDao.Properties.Id.ge(0)).list();
                    List<TimeDataBase> timeDataBases = timeDataBaseDao.queryBuilder().where(TimeDataBaseDao.Properties.Id.ge(0)).list();
                    // Drops time groups left with no pictures. For each time row it counts the
                    // pictures whose tid equals its id. For example, with time rows 1 and 2 and
                    // remaining picture tids [1, 1], row 2 counts 0 and is deleted. This takes
                    // times × pictures comparisons.
                    for (int i = 0; i < timeDataBases.size(); i++) {
                        int num = 0;
                        for (int j = 0; j < picDataBases.size(); j++) {
                            if (timeDataBases.get(i).getId().equals(picDataBases.get(j).getTid())) {
                                num++;
                            }
                        }
                        if (num == 0) {
                            timeDataBaseDao.delete(timeDataBases.get(i));
                        }
                    }
                    // Sent even when no picture row matched, so the screen still closes.
                    mHandler.sendEmptyMessage(DELL_SUCCESS);
                }
            }).start();

        }
    };
    //取消按钮
    PayDialogUtils.onNoBtuClickListener noListener = new PayDialogUtils.onNoBtuClickListener() {
        @Override
        public void onNoBtuClick(PayDialogUtils payDialogUtils) {
            // Closes the dialog passed in by the callback, not necessarily the payDialogUtils
            // field.
            payDialogUtils.cancleDialog();
        }
    };

    /**
     * May be null; the screenshot handler checks it before using it.
     */
    private MachineData machineData;
    /**
     * Must be non-null after initData; setVideo, share, delete and picClickListener all read it
     * without a check.
     */
    private PhotoVideoData data;

    /**
     * The extra keys must match the ones initData reads. Both objects travel as serializable
     * extras, so the activity receives its own copies.
     */
    public static void startActivity(Context context, PhotoVideoData data, MachineData machineData) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("photo_video_data", data);
        intent.putExtra("machine_data", machineData);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_video;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViewEvents() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keeps the screen on while this window is visible, so long playback isn't cut off by
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        data = (PhotoVideoData) getIntent().getSerializableExtra("photo_video_data");
        machineData = (MachineData) getIntent().getSerializableExtra("machine_data");
        setVideo();
    }

    private void setVideo() {
        // status 4: play the local file, otherwise the remote url
        final String url = data.getStatue() == 4 ? data.getVideoPath() : data.getUrl();
        detailVodPlayer.setPlayType(3);
        detailVodPlayer.setUrl(url);
        detailVodPlayer.startPlay();
        detailVodPlayer.setHideRecord(true);
        detailVodPlayer.setLocalPlay(true);
        detailVodPlayer.setEventListener(new DetailVodPlayer.EventListener() {
            @Override
            public void onNormalScreen(DetailVodPlayer player) {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.height = SizeUtils.dp2px(240);
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                player.setLayoutParams(layoutParams);
            }

            @Override
            public void onFullScreen(DetailVodPlayer player) {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                player.setLayoutParams(layoutParams);
            }

            @Override
            public void onStartRecordClick(DetailVodPlayer player) {
            }

            @Override
            public void onStopRecordClick(DetailVodPlayer player) {
            }

            @Override
            public void onRecordTimeout(DetailVodPlayer player) {
            }

            @Override
            public void onScreenshot(@NonNull Bitmap bitmap) {
                // The file is named after the machine when machineData is present, otherwise after
                // the video. The two events let other screens reload their picture lists.
                com.shuyu.gsyvideoplayer.utils.FileUtils.saveBitmap(bitmap, machineData != null ? MyFileUtils.storeFile(getString(R.string.photo), machineData.getName()) :
                        MyFileUtils.storeFile(getString(R.string.photo), data.getName()));
                ToastUtils.toast(VideoActivity.this, getResources().getString(R.string.save_success_notice));
                EventBus.getDefault().post(new NotifyPicEvent());
                EventBus.getDefault().post(new RecordSuccessEvent());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume pause and resume playback. onStop then stops the player, and
        // onDestroy releases it.
        detailVodPlayer.pausePlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailVodPlayer.resumePlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        detailVodPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued, so a pending DELL_SUCCESS is not handled after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        detailVodPlayer.destroy();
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
    public void onConfigurationChanged(Configuration newConfig) {//旋转屏幕
        // Hides the title bar in landscape so the player can use the whole screen, and shows it
        // again in any other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlTitle.setVisibility(View.GONE);
        } else {
            rlTitle.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @OnClick({R.id.tv_phone, R.id.tv_share, R.id.iv_delete, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                // The bitmap comes back asynchronously through the listener's onScreenshot, which
                // saves it.
                detailVodPlayer.screenshot();
                break;
            case R.id.tv_share:
                NativeShareUtil nativeShareUtil = NativeShareUtil.getInstance();
                // The share popup is built for the local video path and anchored to the
                // share/phone row.
                nativeShareUtil.initPopWindow(this, data.getVideoPath());
                nativeShareUtil.showPopWindow(llSharePhone);
                break;
            case R.id.iv_delete:
                // A new dialog is made on every delete click. Its OK button runs okListener's
                // deletion thread, and its cancel button only closes it.
                payDialogUtils = new PayDialogUtils();
                payDialogUtils.showDialog(VideoActivity.this, this.getString(R.string.delete_record), true);
                payDialogUtils.setTvOkContent(getString(R.string.make_sure));
                payDialogUtils.setOnOkBtuClickListener(okListener);
                payDialogUtils.setOnNoBtuClickListener(noListener);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 相机截图
     */
    private void screenPic(final String filePath, final String name) {
        // Resolves the target File on a worker thread and sends it as the message object with
        // INSERT_SUCCESS.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = MyFileUtils.storeFile(filePath, name);
                Message msg = new Message();
                msg.obj = file;
                msg.what = INSERT_SUCCESS;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor during activity construction, so it handles
     * messages on the thread that built the activity, which is where the worker threads' results
     * are delivered.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELL_SUCCESS:
                    // The event is posted before finish so listeners can refresh lists that still
                    // show the deleted video.
                    EventBus.getDefault().post(new VideoDeleteEvent());
                    if (payDialogUtils != null) {
                        payDialogUtils.cancleDialog();
                    }
                    finish();
                    break;
                case INSERT_SUCCESS:
                    break;

            }
            super.handleMessage(msg);
        }
    };
}
