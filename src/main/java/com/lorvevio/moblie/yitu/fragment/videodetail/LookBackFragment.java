/*
 * Plays back recorded video from one machine over a time window the user picks. A start and an end
 * time come from chained dialogs or from TimeSelectEvent on the event bus. Choosing the end, or
 * pressing confirm, asks the server for the record list that fills the adapter. Tapping a row
 * fetches that record's playback URL once, caches it on the item and plays it on the
 * DetailVodPlayer. The player's play, pause and stop callbacks keep each row's playing flag in
 * step through currentPosition. machineData must be set through setData before initData runs,
 * since requests, the player and screenshot paths all read it.
 */
package com.lorvevio.moblie.yitu.fragment.videodetail;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.utils.FileUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.activity.VideoDetailActivity;
import com.lorvevio.moblie.yitu.adapter.HistoryRecordAdapter;
import com.lorvevio.moblie.yitu.base.BaseFragment;
import com.lorvevio.moblie.yitu.custom.TimeSelectorDialog;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.HistoryRecord;
import com.lorvevio.moblie.yitu.data.bean.HistoryVideoUrl;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.events.NotifyPicEvent;
import com.lorvevio.moblie.yitu.data.events.RecordSuccessEvent;
import com.lorvevio.moblie.yitu.data.events.TimeSelectEvent;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.player.DetailVodPlayer;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LookBackFragment extends BaseFragment {

    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.detail_vod_player)
    DetailVodPlayer detailVodPlayer;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_start)
    LinearLayout llStart;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_end)
    LinearLayout llEnd;
    @BindView(R.id.tv_make_sure)
    TextView tvMakeSure;
    @BindView(R.id.record_list)
    RecyclerView rvRecordList;

    private MachineData machineData;
    private String day;
    private String hour;
    private String min;
    private Date selectedStartDate;
    private Date selectedEndDate;
    private HistoryRecordAdapter historyRecordAdapter;
    /**
     * Index of the row last chosen for playback; -1 means none, and the player callbacks skip the
     * adapter update in that case.
     */
    private int currentPosition = -1;
    /**
     * Minute precision only: it formats both time labels and parses bus event times, and requests
     * append ":00" to the label text for the seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public void setData(MachineData machineData){
        this.machineData = machineData;
    }

    /**
     * Opens seeded with the current time. Choosing a date sets the start, updates the label, then
     * chains straight into the end selector seeded with that start, so one pass through both
     * dialogs ends in a list query.
     */
    private void showStartTimeSelector(){
        TimeSelectorDialog timeSelectorDialog = new TimeSelectorDialog(getActivity(),true,new Date(System.currentTimeMillis()));
        timeSelectorDialog.setTimeSelectListener(new TimeSelectorDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date) {
                selectedStartDate = date;
                tvStartTime.setText(sdf.format(selectedStartDate));
                showEndTimeSelector(selectedStartDate);
            }
        });
        timeSelectorDialog.show();
    }
    private void showEndTimeSelector(Date date){
        // Choosing an end here queries at once, without the loading view and without the order and
        // one-hour checks that the confirm button applies.
        TimeSelectorDialog timeSelectorDialog = new TimeSelectorDialog(getActivity(),false,date);
        timeSelectorDialog.setTimeSelectListener(new TimeSelectorDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date) {
                selectedEndDate = date;
                tvEndTime.setText(sdf.format(selectedEndDate));
                getHistoryVideo();
            }


        });
        timeSelectorDialog.show();
    }

    @Override
    protected void initViewEvents() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keeps the screen on while this playback screen is in use.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置初始时间
        selectedEndDate = new Date(System.currentTimeMillis());
        tvEndTime.setText(sdf.format(selectedEndDate));
        // Default window is the last five minutes: 5 * 60 * 1000 = 300000 ms before now. Both
        // labels are filled before the start dialog opens, so they show these defaults if the
        // dialog is dismissed.
        selectedStartDate = new Date(System.currentTimeMillis() - 5 * 60 * 1000);
        tvStartTime.setText(sdf.format(selectedStartDate));
        showStartTimeSelector();
        detailVodPlayer.setPlayType(DetailVodPlayer.PLAY_TYPE_BACK);
        detailVodPlayer.setMachineData(machineData);
        // Starts with no rows; getHistoryVideo fills it.
        historyRecordAdapter = new HistoryRecordAdapter(R.layout.item_history_record,null);
        historyRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Three cases. Example: row 2 is playing, so a tap pauses it and records 2. A
                // second tap on row 2 finds it not playing with a cached URL, so playback resumes.
                // A tap on row 4 with no URL sets currentPosition to 4 and fetches the URL, and
                // playback starts once it arrives.
                HistoryRecord.RecordFile item = historyRecordAdapter.getItem(position);
                if (item==null)return;
                if (item.isPlaying()){
                    historyRecordAdapter.setPlaying(position,false);
                    detailVodPlayer.pausePlay();
                    currentPosition = position;
                }else if (currentPosition==position && item.getHistoryVideoUrl()!=null){
                    detailVodPlayer.resumePlay();
                }else {
                    currentPosition = position;
                    if (item.getHistoryVideoUrl()==null){
                        getHistoryVideoUrl(item,position);
                    }else {
                        playHistoryVideo(item.getHistoryVideoUrl());
                    }
                }
            }
        });
        rvRecordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRecordList.setAdapter(historyRecordAdapter);
        // Mirrors the player's state onto the selected row, so the row's playing flag drives the
        // next tap's branch above.
        detailVodPlayer.setPlayListener(new DetailVodPlayer.PlayListener() {
            @Override
            public void onPlay() {
                if (currentPosition>=0)
                    historyRecordAdapter.setPlaying(currentPosition,true);
            }

            @Override
            public void onPause() {
                if (currentPosition>=0)
                    historyRecordAdapter.setPlaying(currentPosition,false);
            }

            @Override
            public void onStop() {
                if (currentPosition>=0)
                    historyRecordAdapter.setPlaying(currentPosition,false);
            }
        });
        detailVodPlayer.setEventListener(new DetailVodPlayer.EventListener() {
            @Override
            public void onNormalScreen(DetailVodPlayer detailVodPlayer) {
                normalSc(detailVodPlayer);
            }

            @Override
            public void onFullScreen(DetailVodPlayer detailVodPlayer) {
                fullSc(detailVodPlayer);
            }

            // Saves the frame under the photo folder for this machine's name, then posts
            // NotifyPicEvent and RecordSuccessEvent for other subscribers.
            @Override
            public void onScreenshot(@NonNull Bitmap bitmap) {
                XApplication.onEvent("monitor_ipc_review_photograph_success");
                FileUtils.saveBitmap(bitmap, MyFileUtils.storeFile(getString(R.string.photo),machineData.getName()));
                ToastUtils.toast(getActivity(),getResources().getString(R.string.save_success_notice));
                EventBus.getDefault().post(new NotifyPicEvent());
                EventBus.getDefault().post(new RecordSuccessEvent());
            }

            @Override
            public void onStopRecordClick(DetailVodPlayer detailVodPlayer) {
                // Stop is forwarded only while the player reports recording and the host is
                // VideoDetailActivity; otherwise the click does nothing.
                if (detailVodPlayer.isRecording()){
                    if (getActivity() instanceof VideoDetailActivity){
                        ((VideoDetailActivity) getActivity()).stopCapture();
                    }
                }
            }

            @Override
            public void onStartRecordClick(DetailVodPlayer detailVodPlayer) {
                checkCapture();
            }

            @Override
            public void onRecordTimeout(DetailVodPlayer detailVodPlayer) {
                if (detailVodPlayer.isRecording()&&getActivity() instanceof VideoDetailActivity){
                    ((VideoDetailActivity) getActivity()).stopCapture();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Exceptions from the player are printed and swallowed, so a player failure does not
        // propagate out of the visibility change.
        try {
            if (hidden) {
                detailVodPlayer.pausePlay();
            }else{
                detailVodPlayer.resumePlay();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the URL and its HistoryVideoUrl on the player, turns sound on, then starts playback.
     */
    private void playHistoryVideo(HistoryVideoUrl historyVideoUrl){
        XApplication.onEvent("monitor_ipc_review_play");
        detailVodPlayer.setUrl(historyVideoUrl.getUrl());
        detailVodPlayer.setHistoryVideoUrl(historyVideoUrl);
        detailVodPlayer.setMute(false);
        detailVodPlayer.startPlay();
    }
    /**
     * Requests the URL for one record file, using the window as shown in the labels with ":00"
     * added, so "yyyy-MM-dd HH:mm" text becomes "yyyy-MM-dd HH:mm:00". Every outcome except cancel
     * dismisses the loading view.
     */
    private void getHistoryVideoUrl(HistoryRecord.RecordFile recordFile, final int position){
        showBeginLoaingView(LoadingUiType.DIALOGTOAST,true);
        NetApi.get().getHistoryVideoUrl(String.valueOf(machineData.getEquipment_id()), tvStartTime.getText().toString()
        .concat(":00"), tvEndTime.getText().toString().concat(":00"), recordFile.getName(), new NetCallback<HistoryVideoUrl>() {
            @Override
            public void onSuccess(Object tag, HistoryVideoUrl historyVideoUrl) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                // An empty URL is reported and not cached, so the next tap on this row fetches
                // again.
                if (TextUtils.isEmpty(historyVideoUrl.getUrl())){
                    ToastUtils.toast(getActivity(),getString(R.string.play_url_is_empty));
                    return;
                }
                // Caching the URL on the item lets later taps skip the network. The row is marked
                // playing right away, before the player's onPlay callback.
                historyRecordAdapter.getItem(position).setHistoryVideoUrl(historyVideoUrl);
                historyRecordAdapter.setPlaying(position,true);
                playHistoryVideo(historyVideoUrl);

            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse data) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(getActivity(),getString(R.string.code_error));
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(getActivity(),getString(R.string.code_error));
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable canceException) {

            }
        });
    }
    /**
     * Pauses the player and clears its URL before querying, so nothing from the previous window
     * keeps playing. The result replaces all adapter data. Callers decide whether a loading view
     * was shown, but every callback except cancel calls showSuccessView.
     */
    private void getHistoryVideo() {
        detailVodPlayer.pausePlay();
        detailVodPlayer.setUrl("");
        NetApi.get().getHistoryVideoList(String.valueOf(machineData.getEquipment_id()), tvStartTime.getText().toString().concat(":00"), tvEndTime.getText().toString().concat(":00"), new NetCallback<HistoryRecord>() {
            @Override
            public void onSuccess(Object tag, HistoryRecord historyRecord) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                historyRecordAdapter.setNewData(historyRecord.getRecordList());
                // An empty list is still set, which clears the old rows, and gets its own toast.
                if (historyRecord.getRecordList().size()==0){
                    ToastUtils.toast(getActivity(),"录像列表为空");
                }else{
                    ToastUtils.toast(getActivity(),getString(R.string.histroy_get_success));
                }
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse data) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                // A failure with a body shows the server's message, except code 10204, which gets
                // a localized message of its own. A failure with no body falls back to a generic
                // text.
                if (data != null) {
                    if (data.getCode() != 10204) {
                        ToastUtils.toast(getActivity(), data.getMessages());
                    } else {
                        ToastUtils.toast(getActivity(), getString(R.string.look_back_error));
                    }
                } else {
                    ToastUtils.toast(getActivity(), "Unknown Error");
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                showSuccessView(LoadingUiType.DIALOGTOAST);
                ToastUtils.toast(getActivity(),getString(R.string.code_error));
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable canceException) {

            }
        });
    }

    @Override
    public void onPause() {
        detailVodPlayer.pausePlay();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes only while visible, matching onHiddenChanged, so a hidden fragment does not
        // restart playback when the activity resumes.
        if (!isHidden())
        detailVodPlayer.resumePlay();
        super.onResume();
    }

    @Override
    public void onStop() {
        // The player is stopped in onStop and destroyed in onDestroy, each before the super call.
        detailVodPlayer.stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        detailVodPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_look_back;
    }

    @Override
    protected void onAfreshRequest() {

    }

    @OnClick({R.id.tv_record, R.id.tv_photo, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_make_sure})
    public void onViewClicked(View view) {
        // The ids handled here are the five that the binder attaches click listeners to.
        switch (view.getId()) {
            case R.id.tv_record:
                XApplication.onEvent("monitor_ipc_review_record");
                checkCapture();
                break;
            case R.id.tv_photo:
                XApplication.onEvent("monitor_ipc_review_photograph");
                detailVodPlayer.screenshot();
                break;
            case R.id.tv_start_time:
                showStartTimeSelector();
                break;
            case R.id.tv_end_time:
                // The end dialog is seeded with the start, so it cannot open without one.
                if (selectedStartDate==null){
                    ToastUtils.toast(getActivity(),getString(R.string.place_select_start));
                }else{
                    showEndTimeSelector(selectedStartDate);
                }
                break;
            case R.id.tv_make_sure:
                // Confirm rejects a start after the end, and a span over one hour (60 * 60 * 1000
                // = 3600000 ms). Example: 10:00 to 11:00 is exactly 3600000 ms and passes; 10:00
                // to 11:01 is 3660000 ms and is rejected. Only a valid window shows the loading
                // view and queries.
                if (selectedStartDate.getTime()>selectedEndDate.getTime()){
                    ToastUtils.toast(getActivity(),R.string.begin_time_later_than_end_time);
                }else if ((selectedEndDate.getTime()-selectedStartDate.getTime())>60*60*1000){
                    ToastUtils.toast(getActivity(),R.string.interval_more_than_an_hour);
                }else{
                    showBeginLoaingView(LoadingUiType.DIALOGTOAST,true);
                    getHistoryVideo();
                }

                break;
        }
    }

    private void checkCapture(){
        // Capture needs API 21 or later and a video that is currently playing. On API 23 and
        // later, both storage and microphone permissions must already be granted. Otherwise they
        // are requested with request code 100, and this call does not start capture.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            ToastUtils.toast(getActivity(),"Android5.0以下不支持录屏");
            return;
        }
        if (detailVodPlayer.isPlaying()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 100);
                } else {
                   startCapture();
                }
            } else {
                startCapture();
            }
        } else {
            ToastUtils.toast(getActivity(), R.string.record_fail);
        }
    }
    /**
     * Capture belongs to the host activity; in any other host this does nothing.
     */
    private void startCapture(){
        if (getActivity() instanceof VideoDetailActivity){
            ((VideoDetailActivity) getActivity()).startCapture();
        }
    }

    /**
     * Goes fullscreen first, then hands the autoRecord flag to the player.
     */
    public void setToRecordMode(boolean autoRecord) {
        fullSc(detailVodPlayer);
        detailVodPlayer.setToRecord(autoRecord);
    }

    private void fullSc(DetailVodPlayer player) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //隐藏状态栏
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The cast requires the player's parent to be a RelativeLayout. Zero margins and
        // MATCH_PARENT on both axes make the player fill it in landscape.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
        layoutParams.setMargins(0,0,0,0);
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        player.setLayoutParams(layoutParams);
    }

    private void normalSc(DetailVodPlayer player) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
        layoutParams.setMargins(0,0,0,0);
        // Portrait restores a fixed 240dp height at full width and clears the fullscreen flag that
        // fullSc set.
        layoutParams.height = SizeUtils.dp2px(240);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        player.setLayoutParams(layoutParams);
    }

    /**
     * Bus path for time selection: a start event only updates the date and label, while an end
     * event also starts the list query.
     */
    @Subscribe
    public void onTimeStart(TimeSelectEvent event){
        // A start event also keeps day, hour and minute in fields. Parsing with a ParsePosition
        // returns null instead of throwing on text that does not match the pattern. Unlike the
        // end-dialog path, an end event here shows the loading view before querying.
        if (event.isStart()){
            day = event.getDay();
            hour = event.getHour();
            min = event.getMin();
            selectedStartDate = sdf.parse(event.getTime(), new ParsePosition(0));
            tvStartTime.setText(event.getTime());
        }else{
            selectedEndDate = sdf.parse(event.getTime(), new ParsePosition(0));
            tvEndTime.setText(event.getTime());
            showBeginLoaingView(LoadingUiType.DIALOGTOAST,true);
            getHistoryVideo();
        }
    }

}
