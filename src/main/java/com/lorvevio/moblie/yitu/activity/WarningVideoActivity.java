/*
 * Shows the recorded video of one alarm: it fetches the alarm detail for an alarm id and start
 * time, fills the name and time texts, and starts playback in the DetailVodPlayer. The id and time
 * come from one of two places: a serialized list item, or, when launched from a notification,
 * plain strings. The detail request uses the alarmId and alarmStartTime that initViewEvents reads
 * from the intent. A share tap first asks for a screenshot with isShare set, so onScreenshot keeps
 * that bitmap for the share popup instead of saving it. It then requests a share url and caches it
 * for later taps. Playback follows the activity lifecycle, and a logout event closes the screen.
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
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shuyu.gsyvideoplayer.utils.FileUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.sharevideo.ShareVideoBean;
import com.lorvevio.moblie.yitu.data.bean.userwarninfor.UserWarningData;
import com.lorvevio.moblie.yitu.data.bean.warningdetail.WarningDetailBean;
import com.lorvevio.moblie.yitu.data.events.LogOutEvent;
import com.lorvevio.moblie.yitu.data.events.NewsDataEvents;
import com.lorvevio.moblie.yitu.data.events.NewsLookEvent;
import com.lorvevio.moblie.yitu.data.events.NotifyPicEvent;
import com.lorvevio.moblie.yitu.data.events.RecordSuccessEvent;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.player.DetailVodPlayer;
import com.lorvevio.moblie.yitu.startcideo.PicClickListener;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ShareUtils;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WarningVideoActivity extends BaseActivity {
    /**
     * Message code that screen() posts to mHandler along with the photo file.
     */
    private static final int INSERT_SUCCESS = 0;
    @BindView(R.id.detail_vod_player)
    DetailVodPlayer detailVodPlayer;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.activity_detail_player)
    RelativeLayout activityDetailPlayer;
    @BindView(R.id.ll_share_phone)
    LinearLayout llSharePhone;
    @BindView(R.id.tv_video_name)
    TextView tvVideoName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * Alarm detail from the last successful request; setVideo and getShareUrl read it only after
     * checking that it and its data are non-null.
     */
    private WarningDetailBean bean;
    private UserWarningData userWarningData;
    /**
     * List indexes given by the caller and only sent back in NewsLookEvent. On the notification
     * path they stay at the field default 0; on the list path a missing extra gives 1.
     */
    private int position;
    private int position1;
    /**
     * Server reply to the share request; once it holds a share url, later share taps reuse it
     * without a new request.
     */
    private ShareVideoBean shareVideoBean;
    /**
     * First screenshot taken for sharing; while it is set, later screenshots go to the save branch
     * instead of replacing it.
     */
    private Bitmap shareBitmap = null;
    /**
     * True when the activity was launched with plain id strings; this decides which extras
     * initViewEvents reads.
     */
    private boolean isNotify = false;
    private String alarmId;   //  告警id
    private String alarmStartTime; // 告警开始时间

    /**
     * Puts the whole UserWarningData under the same alarm_unique_id key that the other overload
     * uses for a plain string. isnotify is left out, so initViewEvents reads the key back as an
     * object.
     */
    public static void startActivity(Context context, UserWarningData userWarningData, int position,
                                     int position1) {
        Intent intent = new Intent(context, WarningVideoActivity.class);
        intent.putExtra("alarm_unique_id", userWarningData);
        intent.putExtra("newslookposition", position);
        intent.putExtra("position1", position1);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String alarmId, String alarmStartTime, boolean isNotify) {
        Intent intent = new Intent(context, WarningVideoActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not an
        // Activity. The isnotify extra tells initViewEvents to read the id and time as strings.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("alarm_unique_id", alarmId);
        intent.putExtra("alarm_start_time", alarmStartTime);
        intent.putExtra("isnotify", isNotify);
        context.startActivity(intent);
    }

    private PicClickListener picClickListener = new PicClickListener() {
        @Override
        public void onPicClickListener() {
            screen();
        }
    };
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity;
     * messages sent from screen()'s worker thread are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INSERT_SUCCESS:
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set by getShareUrl just before it asks for a screenshot, and cleared by onScreenshot when it
     * keeps that bitmap for sharing.
     */
    private boolean isShare = false;


    @Override
    protected void initViewEvents() {
        // A missing isnotify extra defaults to false, so the list-item path is taken.
        isNotify = getIntent().getBooleanExtra("isnotify", false);
        if (isNotify) {
            alarmId = getIntent().getStringExtra("alarm_unique_id");
            alarmStartTime = getIntent().getStringExtra("alarm_start_time");
        } else {
            // On this path the extra is read as a UserWarningData; if it is absent, the activity
            // finishes instead of loading with no alarm id.
            userWarningData = (UserWarningData) getIntent().getSerializableExtra("alarm_unique_id");
            if (userWarningData != null) {
                position = getIntent().getIntExtra("newslookposition", 1);
                position1 = getIntent().getIntExtra("position1", 1);
                alarmId = userWarningData.getAlarm_unique_id();
                alarmStartTime = userWarningData.getStart_time();
            } else {
                WarningVideoActivity.this.finish();
            }
        }

    }

    @Override
    protected boolean swipebackable() {
        return true;
    }

    // 初始化数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The background loading view stays up until one of the detail callbacks calls
        // showSuccessView.
        showBeginLoaingView(LoadingUiType.BACKGROUND, true);
        getWarningDetail();
        detailVodPlayer.setPlayType(2);
        detailVodPlayer.setEventListener(new DetailVodPlayer.EventListener() {

            @Override
            public void onStartRecordClick(DetailVodPlayer player) {

            }

            @Override
            public void onStopRecordClick(DetailVodPlayer player) {

            }

            @Override
            public void onRecordTimeout(DetailVodPlayer player) {

            }

            // Returns to portrait with a full-width player 240dp high; the cast assumes the
            // player's layout params are RelativeLayout.LayoutParams.
            @Override
            public void onNormalScreen(DetailVodPlayer player) {
                // 切换成普通模式
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.height = SizeUtils.dp2px(240);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                player.setLayoutParams(layoutParams);
            }

            // Landscape fullscreen makes the player fill its parent; onConfigurationChanged hides
            // the title bar when the orientation is landscape.
            @Override
            public void onFullScreen(DetailVodPlayer player) {
                // 切换成全屏模式
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                player.setLayoutParams(layoutParams);
            }

            @Override
            public void onScreenshot(@NonNull Bitmap bmp) {

                // Only a share-triggered shot taken while shareBitmap is still null is kept. For
                // example, the first share tap keeps its frame for the popup. Every photo tap is
                // saved under the device name and reported by two events. So is any
                // share-triggered shot taken after shareBitmap is set.
                if (isShare && shareBitmap == null) {
                    isShare = false;
                    shareBitmap = bmp;
                } else {
                    // The detail names the device on both paths (userWarningData is only set when
                    // the screen was opened from a list item).
                    FileUtils.saveBitmap(bmp, MyFileUtils.storeFile(getString(R.string.photo),
                            bean.getData().getEquipment_name()));
                    ToastUtils.toast(WarningVideoActivity.this, getResources().getString(R.string
                            .save_success_notice));
                    // Other subscribers learn of the saved picture through these two events.
                    EventBus.getDefault().post(new NotifyPicEvent());
                    EventBus.getDefault().post(new RecordSuccessEvent());
                    XApplication.onEvent("alarm_photograph_success");
                }


            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_warning_video;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void onLeftBaseClick() {
        finish();
    }

    @Override
    protected void onRightBaseClick() {

    }

    @Override
    protected void onAfreshRequest() {

    }

    /**
     * Requests the alarm detail for the logged-in user; every outcome except cancel hides the
     * background loading view.
     */
    private void getWarningDetail() {
        NetApi.get().getWarningDetail(Preferences.getUserId(), alarmId, alarmStartTime, new
                NetCallback<WarningDetailBean>() {
                    @Override
                    public void onSuccess(Object tag, WarningDetailBean bean) {
                        showSuccessView(LoadingUiType.BACKGROUND);
                        // Reported on every success, even when the reply carries no data, using
                        // the indexes given at launch.
                        EventBus.getDefault().post(new NewsLookEvent(position, position1));
                        WarningVideoActivity.this.bean = bean;
                        // Playback starts only when both the bean and its data are non-null.
                        if (Utils.notNull(WarningVideoActivity.this.bean) && Utils.notNull
                                (WarningVideoActivity
                                        .this.bean.getData())) {
                            setVideo();
                        }
                    }

                    @Override
                    public void onFailed(Object tag, @Nullable BaseResponse response) {
                        // A failure with no response body hides the loader without showing a
                        // message.
                        if (response != null) {
                            ToastUtils.toast(WarningVideoActivity.this, response.getMessages());
                        }
                        showSuccessView(LoadingUiType.BACKGROUND);
                    }

                    @Override
                    public void onError(Object tag,
                                        com.tamic.novate.Throwable throwable) {
                        showSuccessView(LoadingUiType.BACKGROUND);
                        ToastUtils.toast(WarningVideoActivity.this, getString(R.string.code_error));
                    }

                    @Override
                    public void onCancel(Object tag,
                                         com.tamic.novate.Throwable throwable) {

                    }
                });
    }
    @Subscribe
    public void onResponce(NewsDataEvents event) {
        switch (event.getmMsg()) {
            case "success":
                if (event.getUrl().equals("equipments/getalarm"))
                    if (event.getUrl().equals("equipments/alarm/video/share")) {

                    }
                break;
            case "failure":
                if (event.getUrl().equals("equipments/getalarm"))
                    if (event.getUrl().equals("equipments/alarm/video/share")) {

                    }
                break;
            default:
                if (event.getUrl().equals("equipments/getalarm")) {

                }
                if (event.getUrl().equals("equipments/alarm/video/share"))
                    ;
                break;
        }
    }
    /**
     * Hides the title bar in landscape so the fullscreen player has the whole screen, and shows it
     * again in any other orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            rlTitle.setVisibility(View.GONE);
        } else {
            rlTitle.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }




    /**
     * Sets the device name and start time, then plays the detail's video url with sound on.
     */
    private void setVideo() {
        tvVideoName.setText(bean.getData().getEquipment_name());
        tvTime.setText(bean.getData().getStart_time());
        String url = bean.getData().getVideo_addr();
        detailVodPlayer.setMute(false);
        detailVodPlayer.setUrl(url);
        detailVodPlayer.setHideRecord(true);
        detailVodPlayer.startPlay();
    }


    @Override
    protected void onPause() {
        // The player is paused before the superclass handles onPause, and resumed before it
        // handles onResume.
        detailVodPlayer.pausePlay();
        super.onPause();
    }

    @Override
    protected void onResume() {
        detailVodPlayer.resumePlay();
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // stop runs after the superclass; onDestroy then clears queued handler messages before
        // releasing the player.
        detailVodPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any message queued by screen()'s thread so it is not handled after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        detailVodPlayer.destroy();
    }

    /**
     * One handler for the three clickable views, told apart by id; the binder's debouncing
     * listener drops rapid repeat taps.
     */
    @OnClick({R.id.tv_phone, R.id.tv_share,R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_phone:
                XApplication.onEvent("alarm_photograph");
                // The bitmap arrives later in onScreenshot; with isShare false it is saved to a
                // file.
                detailVodPlayer.screenshot();

                break;
            case R.id.tv_share:
                XApplication.onEvent("alarm_share");
                getShareUrl();
                break;
        }
    }

    /**
     * If a share url is cached, it shows the popup with it right away. Otherwise it requests a
     * frame for the popup, shows a dialog loader, and asks the server for a new share url for the
     * equipment id and video address.
     */
    private void getShareUrl() {
        final ShareUtils instance = ShareUtils.getInstance();
        if (shareVideoBean != null && shareVideoBean.getData() != null
                && shareVideoBean.getData().getShare_url() != null) {
            instance.initPopWindow(WarningVideoActivity.this, "", 2, shareVideoBean.getData().getShare_url(),
                    shareBitmap);
            instance.showPopWindow(detailVodPlayer);
        } else if (Utils.notNull(bean) && Utils.notNull(bean.getData())) {
            isShare = true;
            // Nothing waits for this screenshot: the popup takes whatever shareBitmap holds when
            // the reply arrives, and onScreenshot may not have run by then.
            detailVodPlayer.screenshot();
            showBeginLoaingView(LoadingUiType.DIALOGTOAST, true);
            // bean.getData() is non-null here: a share asked for before the detail request
            // succeeded with data does nothing.
            NetApi.get().buildShare(Preferences.getUserId(), bean.getData()
                            .getEquipment_id(), bean.getData()
                            .getVideo_addr(),
                    new NetCallback<ShareVideoBean>() {
                        @Override
                        public void onSuccess(Object tag, ShareVideoBean bean) {
                            showSuccessView(LoadingUiType.DIALOGTOAST);
                            // The reply is cached even when it has no url; in that case the next
                            // tap sends a new request, because the first branch checks the url
                            // itself.
                            shareVideoBean = bean;
                            if (Utils.notNull(shareVideoBean) && Utils.notNull(shareVideoBean.getData())
                                    && Utils.notNull(shareVideoBean.getData().getShare_url())) {
                                instance.initPopWindow(WarningVideoActivity.this, "", 2,
                                        shareVideoBean.getData().getShare_url(), shareBitmap);
                                instance.showPopWindow(detailVodPlayer);
                            } else {
                                ToastUtils.toast(WarningVideoActivity.this, getString(R.string.share_get_fail));
                            }
                        }

                        @Override
                        public void onFailed(Object tag, @Nullable BaseResponse response) {
                            showSuccessView(LoadingUiType.DIALOGTOAST);
                            ToastUtils.toast(WarningVideoActivity.this, getString(R.string.share_get_fail));
                        }

                        @Override
                        public void onError(Object tag, com.tamic.novate.Throwable throwable) {
                            showSuccessView(LoadingUiType.DIALOGTOAST);
                            ToastUtils.toast(WarningVideoActivity.this, getString(R.string.share_get_fail));
                        }

                        @Override
                        public void onCancel(Object tag, com.tamic.novate.Throwable throwable) {

                        }
                    });
        }
    }


    /**
     * Builds the photo file path for the list item's device on a worker thread and posts it to
     * mHandler as an INSERT_SUCCESS message.
     */
    private void screen() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = MyFileUtils.storeFile(getString(R.string.photo), userWarningData.getEquipment_name());
                Message msg = new Message();
                msg.obj = file;
                msg.what = INSERT_SUCCESS;
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * A logout event anywhere in the app closes this screen.
     */
    @Subscribe
    public void onFixLogOut(LogOutEvent event) {
        WarningVideoActivity.this.finish();

    }
}
