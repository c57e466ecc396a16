/*
 * Runs a screen that issues three requests: a hotline contact, a news list and a demo video
 * stream. A background loading view stays up until both the news and the video requests succeed,
 * and the screen then offers register, login and a hotline dialog. News items become a ViewFlipper
 * ticker with masked phone numbers, and the video URL feeds ListLivePlayer, whose playback follows
 * lifecycle and network events. The shared flags isNewsFinish and isVideoFinish let whichever
 * callback succeeds last dismiss the loading view, while hotLine and hotName carry the latest
 * contact into the dialog and the dial intent.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.demovideo.DemoVideoBean;
import com.lorvevio.moblie.yitu.data.bean.hotline.HotLineBean;
import com.lorvevio.moblie.yitu.data.bean.newslist.NewsListBean;
import com.lorvevio.moblie.yitu.data.bean.newslist.NewsListData;
import com.lorvevio.moblie.yitu.data.events.DemoFinishEvent;
import com.lorvevio.moblie.yitu.data.events.NetWorkEvent;
import com.lorvevio.moblie.yitu.data.events.NewsDataEvents;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.player.ListLivePlayer;
import com.lorvevio.moblie.yitu.utils.DataUtils;
import com.lorvevio.moblie.yitu.utils.PayDialogUtils;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DemoActivity extends BaseActivity {
    private static final String TAG = "DEMO";
    /**
     * Assigned by the generated ViewBinder; these five fields are null before bind and again after
     * unbind.
     */
    @BindView(R.id.list_live_player)
    ListLivePlayer listLivePlayer;
    @BindView(R.id.vf)
    ViewFlipper vf;
    @BindView(R.id.iv_no_video)
    ImageView ivNoVideo;
    @BindView(R.id.ll_no_video)
    LinearLayout llNoVideo;
    @BindView(R.id.tv_state)
    TextView tvState;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows it.
     */
    private long mExitTime = 0;
    /**
     * Default contact shown in the hotline dialog and used in the dial intent until getHotLine
     * succeeds.
     */
    private String hotLine = "13000000000";
    private String hotName = "服务热线";
    /**
     * Set by the news and video success callbacks; the loading view is dismissed only once both
     * are true.
     */
    private boolean isNewsFinish = false, isVideoFinish = false;


    /**
     * Starts this screen with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DemoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.demo_title));
        getToolbar().hideLeft();
        // getHotLine starts before the loading view appears, and the news and video requests start
        // after it. Only news and video success decide when it is dismissed.
        getHotLine();
        showBeginLoaingView(LoadingUiType.BACKGROUND,true);
        getNewsList();
        getDemoVideo();
        // Loop play is set here, independent of which URL playVideo later receives.
        listLivePlayer.setLoopPlay(true);
    }

    private void getDemoVideo() {
        NetApi.get().getDemoVideo(new NetCallback<DemoVideoBean>() {
            @Override
            public void onSuccess(Object tag, DemoVideoBean response) {
                // response.getData() must be non-null here. The URL goes to playVideo, which
                // substitutes a fixed stream when it is empty.
                playVideo(response.getData().getUrl());
                isVideoFinish = true;
                // Whichever of news and video succeeds second dismisses the loading view. For
                // example, if video arrives first, isNewsFinish is still false and nothing
                // happens; when news then sets its flag, both are true and loading hides.
                if (isNewsFinish && isVideoFinish) {
                    showSuccessView(LoadingUiType.BACKGROUND);
                }
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                // Loading is dismissed first and the network error view is shown in its place, so
                // a failed video puts the whole background into the error state.
                showSuccessView(LoadingUiType.BACKGROUND);
                showNetErrorView(LoadingUiType.BACKGROUND);
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                showSuccessView(LoadingUiType.BACKGROUND);
                showNetErrorView(LoadingUiType.BACKGROUND);
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    private void getNewsList() {
        NetApi.get().getNewsList("1", "20", "1", new NetCallback<NewsListBean>() {
            @Override
            public void onSuccess(Object tag, NewsListBean response) {
                List<NewsListData> data = response.getData();
                // When Utils.notNull rejects the list, the state text and the flipper are hidden
                // rather than left empty.
                if (Utils.notNull(data)) {
                    loopInformation(data);
                } else {
                    tvState.setVisibility(View.GONE);
                    vf.setVisibility(View.GONE);
                }
                // The flag is set even when the list was rejected, so an empty news result still
                // lets video success dismiss loading.
                isNewsFinish = true;
                if (isNewsFinish && isVideoFinish) {
                    showSuccessView(LoadingUiType.BACKGROUND);
                }
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                // News failure only hides loading and toasts the server message when one came
                // back; unlike the video path, it shows no error view.
                showSuccessView(LoadingUiType.BACKGROUND);
                if (response != null) {
                    ToastUtils.toast(DemoActivity.this, response.getMessages());
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                showSuccessView(LoadingUiType.BACKGROUND);
                ToastUtils.toast(DemoActivity.this, getString(R.string.code_error));
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    private void getHotLine() {
        NetApi.get().getHotLine(new NetCallback<HotLineBean>() {
            @Override
            public void onSuccess(Object tag, HotLineBean response) {
                // Replaces the defaults, so later dialogs and dial intents use the server's
                // contact.
                hotLine = response.getData().getMobile();
                hotName = response.getData().getName();
                // Re-checks the shared flags without setting one of its own, so hotline success
                // alone never dismisses loading.
                if (isNewsFinish && isVideoFinish) {
                    showSuccessView(LoadingUiType.BACKGROUND);
                }
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                // A hotline failure hides the loading view even while news and video are still
                // pending.
                showSuccessView(LoadingUiType.BACKGROUND);
                if (response != null) {
                    ToastUtils.toast(DemoActivity.this, response.getMessages());
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                showSuccessView(LoadingUiType.BACKGROUND);
                ToastUtils.toast(DemoActivity.this, getString(R.string.code_error));
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    private void playVideo(String url) {
        // An empty or null url falls back to a fixed stream address.
        listLivePlayer.setUrl(TextUtils.isEmpty(url) ? "rtmp://live.hkstv.hk.lxdns.com/live/hks" : url);
        listLivePlayer.start(true);
    }


    /**
     * Replaces the ViewFlipper's items with one TextView per news item, at index i, so a retry
     * that loads the news again shows each item once.
     */
    private void loopInformation(List<NewsListData> data) {
        vf.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            TextView textview = new TextView(this);
            String mobile = data.get(i).getMobile();
            // Masks the number by keeping characters 0 to 2 and everything from index 7, with four
            // asterisks between; an 11-character number loses characters 3 to 6. A mobile shorter
            // than 7 characters makes substring throw.
            String mobile3 = mobile.substring(0, 3);
            String mobile8 = mobile.substring(7, mobile.length());
            // Each line reads: formatted time, a comma, the masked number, then the content with
            // no separator.
            textview.setText(DataUtils.timeStamp2Date(data.get(i).getTime()) + "," + mobile3.concat("****").concat(mobile8) + data.get(i).getContent());
            // setTextSize reads its argument as sp and scales it to pixels itself.
            textview.setTextSize(getResources().getInteger(R.integer.tv_siez));
            textview.setGravity(Gravity.CENTER_VERTICAL);
            // Only the left padding is converted from dp to pixels; the other three sides pass the
            // integer resource as raw pixels.
            textview.setPadding(ConvertUtils.dp2px(getResources().getInteger(R.integer.tv_padding)), getResources().getInteger(R.integer.zero), getResources().getInteger(R.integer.zero), getResources().getInteger(R.integer.zero));
            vf.addView(textview, i);
        }
    }


    @Override
    protected void onAfreshRequest() {
        // Issues the same three requests, in the same order, as initData.
        getHotLine();
        showBeginLoaingView(LoadingUiType.BACKGROUND,true);
        getNewsList();
        getDemoVideo();
    }

    @Override
    protected void initViewEvents() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onLeftBaseClick() {

    }

    @Override
    protected void onRightBaseClick() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player follows the lifecycle: pause here, autoPlay on resume, stop in onStop and
        // destroy in onDestroy.
        listLivePlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        listLivePlayer.autoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        listLivePlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listLivePlayer.destroy();
    }

    @OnClick({R.id.ll_no_video, R.id.but_register, R.id.but_login, R.id.vf, R.id.tv_state})
    public void onViewClicked(View view) {
        // Each branch reports a named event through XApplication.onEvent before acting; vf and
        // tv_state clicks only report.
        switch (view.getId()) {
            case R.id.ll_no_video:
                XApplication.onEvent("nolog_home_video_hotline");
                // A new dialog helper is built on each click. It shows hotLine, takes hotName as
                // its title, and the two listeners below handle dial and cancel.
                PayDialogUtils utils = new PayDialogUtils();
                utils.showDialog(DemoActivity.this,hotLine,false);
                utils.setTitle(hotName);
                utils.setOnOkBtuClickListener(listener);
                utils.setOnNoBtuClickListener(noListener);
                break;
            case R.id.but_register:
                XApplication.onEvent("nolog_home_register");
                RegisterActivity.startActivity(this);
                break;
            case R.id.but_login:
                XApplication.onEvent("nolog_home_login");
                LoginActivity.startActivity(this);
                break;
            case R.id.vf:
            case R.id.tv_state:
                XApplication.onEvent("nolog_home_video_news");
                break;
            default:
                break;
        }
    }

    PayDialogUtils.onOkBtuClickListener listener = new PayDialogUtils.onOkBtuClickListener() {
        @Override
        public void onOkBtuClick(PayDialogUtils utils) {
            XApplication.onEvent("nolog_home_video_hotline_call");
            // ACTION_DIAL opens the dialer with the number filled in but places no call. hotLine
            // is read at click time, so a hotline response that arrives late is still used.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + hotLine));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    };

    PayDialogUtils.onNoBtuClickListener noListener = new PayDialogUtils.onNoBtuClickListener() {
        @Override
        public void onNoBtuClick(PayDialogUtils utils) {
            XApplication.onEvent("nolog_home_video_hotline_cancel");
            // The helper passed in is the one that showed the dialog, so cancel closes that same
            // instance.
            utils.cancleDialog();
        }
    };

    @Subscribe
    public void onResponce(NewsDataEvents event) {
        switch (event.getmMsg()) {
            case "success":
                if (event.getUrl().equals("hotlines/list")) {

                }
                if (event.getUrl().equals("news/list")) {

                }
                if (event.getUrl().equals("getdemovideo")) {

                }
                break;
            case "failure":
                if (event.getUrl().equals("hotlines/list")) {

                }
                if (event.getUrl().equals("news/list")) {

                }
                if (event.getUrl().equals("getdemovideo")) {

                }
                break;
            default:
                if (event.getUrl().equals("hotlines/list")) {

                }
                if (event.getUrl().equals("news/list")) {

                }
                if (event.getUrl().equals("getdemovideo")) {

                }
                break;
        }

    }

    @Subscribe
    public void onFinishEvent(DemoFinishEvent event) {
        // Any posted DemoFinishEvent closes this screen.
        finish();
    }

    /**
     * 网络状态切换
     */
    @Subscribe
    public void onNetworkChanged(NetWorkEvent event) {
        // Resumes playback on every network event, before the null check and whatever the state
        // is.
        listLivePlayer.autoPlay();
        if (event != null) {
            switch (event.getNetWorkState()) {
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms exits. Presses 1500 ms apart finish the activity;
            // presses 2500 ms apart show the toast again and restart the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.toast(DemoActivity.this, getResources().getString(R.string.back_out));
                mExitTime = System.currentTimeMillis();
                // The first press returns without calling super.onKeyDown.
                return false;
            } else {
                this.finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
