/*
 * Shows the current user's devices as auto-playing live players in a pull-to-refresh list, and
 * offers an alarm-settings popup and a hotline dialog. Loading starts in initData and is repeated
 * by pull-to-refresh, the retry hook and onResume; pull-to-refresh and onResume first release the
 * adapter's players. The list callback chooses between the list, the no-video layout and the error
 * refresher, then loads alarm settings, feeds the adapter and broadcasts the list on EventBus.
 * EventBus handlers save alarm settings, mark a device row when a warning is pushed, and handle
 * list responses posted as events. When the adapter asks to confirm playback for a player, a
 * background GET to the device's ping address decides whether to play at once or ask the user
 * first, and onDestroy cancels these tasks.
 */
package com.lorvevio.moblie.yitu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.adapter.SuperVersionRvAdapter;
import com.lorvevio.moblie.yitu.base.BaseFragment;
import com.lorvevio.moblie.yitu.custom.WorningSettingDialog;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.getsetting.GetSettingBean;
import com.lorvevio.moblie.yitu.data.bean.hotline.HotLineBean;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineListBean;
import com.lorvevio.moblie.yitu.data.bean.newslist.NewsListData;
import com.lorvevio.moblie.yitu.data.bean.updatesetting.UpdateSettingBean;
import com.lorvevio.moblie.yitu.data.events.InforMachineListEvent;
import com.lorvevio.moblie.yitu.data.events.NetWorkEvent;
import com.lorvevio.moblie.yitu.data.events.NewsDataEvents;
import com.lorvevio.moblie.yitu.data.events.PushArriveEvent;
import com.lorvevio.moblie.yitu.data.events.SaveSettingEvent;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.player.ListLivePlayer;
import com.lorvevio.moblie.yitu.service.ScheduledTask;
import com.lorvevio.moblie.yitu.utils.DataUtils;
import com.lorvevio.moblie.yitu.utils.PayDialogUtils;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.lorvevio.moblie.yitu.utils.Utils;
import com.tamic.novate.Throwable;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuperVersionFragment extends BaseFragment {
    private static final String TAG = "SuperVersionFragment";

    /**
     * True while a reachability check runs. onPostExecute clears it, and until then a request from
     * any player is ignored.
     */
    private boolean isPing = false;

    @BindView(R.id.rv_superversion)
    RecyclerView rvSuperversion;
    @BindView(R.id.sfl_script)
    SwipeRefreshLayout sflScript;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_wornning)
    TextView tvWornning;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.ll_no_video)
    LinearLayout llNoVideo;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    private SuperVersionRvAdapter adapter;
    private MachineListBean machineListBean;
    private GetSettingBean setData;
    private PayDialogUtils dialogUtils;
    private WorningSettingDialog dialog;
    /**
     * Fallback number and title for the hotline dialog. getHotLine replaces them with the server's
     * values, and failure, cancel or error leaves them as they are.
     */
    private String hotLine = "10000000000";
    private String hotName = "服务热线";
    private boolean isNewsFinish = false;
    private boolean isVideoFinish = false;
    @BindView(R.id.sfl_script_error)
    SwipeRefreshLayout sflScriptError;

    /**
     * Every reachability task started by the adapter listener, kept so onDestroy can cancel those
     * that have not finished.
     */
    private List<AsyncTask> taskList;

    /**
     * Shared by both refresh layouts, so pulling either the list or the error view reloads the
     * same way: players are released first, then the list is requested again.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (adapter != null) {
                adapter.destroy();
            }
            getEquipmentList();
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_superversion;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created before the adapter listener can fire, because each started task is added here.
        taskList = new ArrayList<>();
        adapter = new SuperVersionRvAdapter(R.layout.item_superversion, getActivity());
        adapter.setAdapterListener(new SuperVersionRvAdapter.AdapterListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onConfirmPlayInCellular(final ListLivePlayer listLivePlayer) {
                // A check starts only when the player has a device with a non-empty ping address
                // and no other check is running. Otherwise the call returns without starting or
                // pausing the player.
                if (listLivePlayer.getMachineData() != null && !TextUtils.isEmpty(listLivePlayer.getMachineData().getPing_addr()) && !isPing) {
                    AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
                        @Override
                        protected void onPreExecute() {
                            // Runs on the UI thread before the background work, so a second
                            // request arriving during the GET already sees the flag.
                            isPing = true;
                            listLivePlayer.showLoading();
                        }

                        @Override
                        protected Boolean doInBackground(String... urls) {
                            // Only the first address is used, and execute is given exactly one.
                            if (urls != null && urls[0] != null) {
                                HttpURLConnection connection = null;
                                try {
                                    URL url = new URL(urls[0]);
                                    connection = (HttpURLConnection) url.openConnection();
                                    connection.setRequestMethod("GET");
                                    // One-second connect and read timeouts keep the loading state
                                    // short when the address cannot be reached or never answers.
                                    connection.setConnectTimeout(1 * 1000);
                                    connection.setReadTimeout(1 * 1000);
                                    connection.connect();
                                    int responseCode = connection.getResponseCode();
                                    // Only a 200 answer counts as reachable. Any other code, a
                                    // timeout or an exception ends in false.
                                    if (HttpURLConnection.HTTP_OK == responseCode) {
                                        return true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // The connection is released on every path, including the
                                    // early return of true.
                                    if (connection != null) {
                                        connection.disconnect();
                                    }
                                }
                            }
                            return false;
                        }

                        @Override
                        protected void onPostExecute(Boolean reachable) {
                            try {
                                isPing = false;
                                // Playback starts when the address answered or when the user has
                                // already confirmed playback, and the tag passed to the player
                                // records which of the two held. For example, reachable false with
                                // a stored confirmation starts with setTagToFree(false), while
                                // reachable true starts with true whatever was stored.
                                if ((null != reachable && reachable) || Preferences.isConfirmPlayInCellular()) {
                                    if (null != reachable && reachable) {
                                        listLivePlayer.setTagToFree(true);
                                    } else {
                                        listLivePlayer.setTagToFree(false);
                                    }
                                    listLivePlayer.start(true);
                                } else {
                                    // Otherwise the player is paused and a non-cancelable dialog
                                    // asks whether to go on. Only the OK button stores the
                                    // confirmation, so later checks play without asking.
                                    listLivePlayer.pause();
                                    dialogUtils = new PayDialogUtils();
                                    dialogUtils.showDialog(getActivity(),
                                            getActivity().getResources().getString(R.string.network_charge_notice_dialog), true);
                                    dialogUtils.setCancelable(false);
                                    dialogUtils.setTvOkContent(getActivity().getResources().getString(R.string.go_on));
                                    dialogUtils.setOnOkBtuClickListener(new PayDialogUtils.onOkBtuClickListener() {
                                        @Override
                                        public void onOkBtuClick(PayDialogUtils payDialogUtils) {
                                            Preferences.confirmPlayInCellular();
                                            listLivePlayer.setTagToFree(false);
                                            listLivePlayer.start(true);
                                            payDialogUtils.cancleDialog();
                                        }
                                    });
                                    dialogUtils.setOnNoBtuClickListener(new PayDialogUtils.onNoBtuClickListener() {
                                        @Override
                                        public void onNoBtuClick(PayDialogUtils payDialogUtils) {
                                            payDialogUtils.cancleDialog();
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        }
                    }.execute(listLivePlayer.getMachineData().getPing_addr());
                    // execute has already started the task; it is stored only so onDestroy can
                    // cancel it.
                    taskList.add(task);
                }
            }
        });

        // The loading view stays up until a list callback calls showSuccessView.
        showBeginLoaingView(LoadingUiType.BACKGROUND, true);

        // The equipment list and hotline requests run independently, and neither waits for the
        // other.
        getEquipmentList();
        getHotLine();

        sflScript.setOnRefreshListener(refreshListener);
        sflScriptError.setOnRefreshListener(refreshListener);

        // The vertically scrolling manager declared as a field; list responses set it again on the
        // refresh layout path.
        rvSuperversion.setLayoutManager(linearLayoutManager);
        rvSuperversion.setAdapter(adapter);
    }

    private void getHotLine() {
        NetApi.get().getHotLine(new NetCallback<HotLineBean>() {
            @Override
            public void onSuccess(Object method, HotLineBean hotLineBean) {
                // These values are read when the hotline dialog opens, so a response that arrives
                // later still applies to the next click.
                hotLine = hotLineBean.getData().getMobile();
                hotName = hotLineBean.getData().getName();
            }

            @Override
            public void onFailed(Object method, @Nullable BaseResponse failedResult) {

            }

            @Override
            public void onCancel(Object method, Throwable throwable) {

            }

            @Override
            public void onError(Object method, Throwable throwable) {

            }


        });
    }


    /**
     * Handles list responses delivered as events. The message string picks the branch: "success",
     * "failure", or anything else, which is treated as text to show to the user.
     */
    @Subscribe
    public void onResponce(final NewsDataEvents event) {
        switch (event.getmMsg()) {
            case "success":
                // Unlike the direct callback in getEquipmentList, this path shows the list for any
                // non-null data, an empty list included, and does not update ScheduledTask.
                if (event.getUrl().equals("users/getequipementslist")) {
                    if (Utils.notNull(sflScript)) {
                        sflScript.setRefreshing(false);
                        rvSuperversion.setLayoutManager(linearLayoutManager);
                    }
                    if (Utils.notNull(sflScriptError)) {
                        sflScriptError.setRefreshing(false);
                    }
                    machineListBean = (MachineListBean) event.getData();
                    if (Utils.notNull(machineListBean)) {
                        if (Utils.notNull(machineListBean.getData())) {
                            showSuccessView(LoadingUiType.BACKGROUND);
                            rvSuperversion.setVisibility(View.VISIBLE);
                            llNoVideo.setVisibility(View.GONE);
                            sflScriptError.setVisibility(View.GONE);
                            getSetting();
                            setMachineList(machineListBean.getData());
                            // Posted after the adapter has the list, so listeners see the same
                            // devices that are shown.
                            EventBus.getDefault().post(new InforMachineListEvent(machineListBean));
                        } else {
                            showSuccessView(LoadingUiType.BACKGROUND);
                            llNoVideo.setVisibility(View.VISIBLE);
                            rvSuperversion.setVisibility(View.GONE);
                        }
                    }
                }

                //获取报警设置
                if (event.getUrl().equals("users/getsetting")) {

                }

                //更新报警设置
                if (event.getUrl().equals("users/updatesetting")) {

                }

                if (event.getUrl().equals("hotlines/list")) {

                }

                if (event.getUrl().equals("news/list")) {

                }

                if (event.getUrl().equals("getdemovideo")) {

                }

                break;
            case "failure":
                // The break sits inside the if. A failure for another URL therefore falls into
                // default, which checks the same four URLs and so does nothing.
                if (event.getUrl().equals("users/getequipementslist") || event.getUrl().equals("users/updatesetting")
                        || event.getUrl().equals("news/list") || event.getUrl().equals("getdemovideo")) {
                    showSuccessView(LoadingUiType.BACKGROUND);
                    if (Utils.notNull(sflScript)) {
                        sflScript.setRefreshing(false);
                    }
                    if (Utils.notNull(sflScriptError)) {
                        sflScriptError.setRefreshing(false);
                    }
                    // The error refresher is shown so the user can pull to retry.
                    sflScriptError.setVisibility(View.VISIBLE);
                    break;
                }

            default:
                // For any other message on one of these URLs, the message text itself is shown as
                // a toast and the loading view is removed.
                if (event.getUrl().equals("users/getequipementslist") || event.getUrl().equals("users/updatesetting")
                        || event.getUrl().equals("news/list") || event.getUrl().equals("getdemovideo")) {
                    if (sflScript.isRefreshing()) {
                        sflScript.setRefreshing(false);
                    }
                    if (Utils.notNull(sflScriptError)) {
                        sflScriptError.setRefreshing(false);
                    }
                    ToastUtils.toast(getActivity(), event.getmMsg());
                    showSuccessView(LoadingUiType.BACKGROUND);
                }
                break;
        }
    }

    /**
     * A vertically scrolling manager used for the device list, both at setup and after each list
     * response.
     */
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
        @Override
        public boolean canScrollVertically() {
            return true;
        }
    };

    private LinearLayoutManager linearLayoutManagerNoScroll = new LinearLayoutManager(getActivity()) {
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };

    @Override
    protected void initViewEvents() {

    }

    /**
     * Requests the current user's devices and chooses the view: the list when there is at least
     * one device, the no-video layout when the data is null or empty. On error, the error
     * refresher is shown as well. Every outcome except cancel stops both refresh spinners.
     */
    private void getEquipmentList() {
        NetApi.get().getEquipmentList(Preferences.getUserId(), new NetCallback<MachineListBean>() {
            @Override
            public void onSuccess(Object method, MachineListBean machineListBean) {
                if (Utils.notNull(sflScript)) {
                    sflScript.setRefreshing(false);
                    rvSuperversion.setLayoutManager(linearLayoutManager);
                }
                if (Utils.notNull(sflScriptError)) {
                    sflScriptError.setRefreshing(false);
                }
                SuperVersionFragment.this.machineListBean = machineListBean;
                // Example: a response with 3 devices takes the first branch, while an empty list,
                // like a null one, takes the second and passes null to ScheduledTask.
                if (Utils.notNull(SuperVersionFragment.this.machineListBean)
                        && Utils.notNull(SuperVersionFragment.this.machineListBean.getData()) && SuperVersionFragment.this.machineListBean.getData().size() > 0) {
                    // ScheduledTask receives the same device list that is shown here.
                    ScheduledTask.updateDevices(SuperVersionFragment.this.machineListBean.getData());
                    showSuccessView(LoadingUiType.BACKGROUND);
                    rvSuperversion.setVisibility(View.VISIBLE);
                    llNoVideo.setVisibility(View.GONE);
                    sflScriptError.setVisibility(View.GONE);
                    // Alarm settings are fetched only after a non-empty list, so the alarm popup
                    // exists only once devices have loaded.
                    getSetting();
                    setMachineList(SuperVersionFragment.this.machineListBean.getData());
                    EventBus.getDefault().post(new InforMachineListEvent(SuperVersionFragment.this.machineListBean));
                } else {
                    ScheduledTask.updateDevices(null);
                    showSuccessView(LoadingUiType.BACKGROUND);
                    llNoVideo.setVisibility(View.VISIBLE);
                    rvSuperversion.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(Object method, @Nullable BaseResponse failedResult) {
                if (sflScript.isRefreshing()) {
                    if (sflScript != null) {
                        sflScript.setRefreshing(false);
                    }
                }
                if (Utils.notNull(sflScriptError)) {
                    sflScriptError.setRefreshing(false);
                }
                if (failedResult != null) {
                    ToastUtils.toast(getActivity(), failedResult.getMessages());
                }
                showSuccessView(LoadingUiType.BACKGROUND);
            }

            @Override
            public void onCancel(Object method, Throwable throwable) {

            }

            @Override
            public void onError(Object method, Throwable throwable) {
                // Errors reveal the error refresher so the user can pull to retry.
                showSuccessView(LoadingUiType.BACKGROUND);
                if (Utils.notNull(sflScript)) {
                    sflScript.setRefreshing(false);
                }
                if (Utils.notNull(sflScriptError)) {
                    sflScriptError.setRefreshing(false);
                    sflScriptError.setVisibility(View.VISIBLE);
                }
            }
        });
    }






    /*
   获取报警设置
    */
    private void getSetting() {
        // Fetches the alarm settings and builds the popup anchored on the warning text. The dialog
        // field is set only here, so warning clicks do nothing until one fetch succeeds, and a
        // failed fetch keeps any earlier popup.
        NetApi.get().getSetting(Preferences.getUserId(), new NetCallback<GetSettingBean>() {
            @Override
            public void onSuccess(Object method, GetSettingBean setting) {
                setData = setting;
                //初始化报警弹窗
                dialog = WorningSettingDialog.getInstance();
                dialog.initPopWindow(getActivity(), tvWornning, setData);
            }

            @Override
            public void onFailed(Object method, @Nullable BaseResponse failedResult) {

            }

            @Override
            public void onCancel(Object method, Throwable throwable) {

            }

            @Override
            public void onError(Object method, Throwable throwable) {

            }


        });

    }


    /**
     * Sends a heartbeat for the loaded devices, hands the list to the adapter, starts playback of
     * the visible rows and installs the scroll listener. The heartbeat reads the field
     * machineListBean, which both callers set to the bean whose data they pass in.
     */
    private void setMachineList(List<MachineData> machineList) {
        NetApi.get().heartbeat(Preferences.getUserId(), machineListBean.getData(), 1, null);
        adapter.setMachines(machineList);
        adapter.autoPlayAfterRefresh(rvSuperversion);
        // setOnScrollListener keeps a single listener, so calling this on every reload replaces
        // the old one instead of adding another.
        rvSuperversion.setOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // Only the idle state restarts playback; while dragging or settling, players are
                // left as they are.
                case RecyclerView.SCROLL_STATE_IDLE:// 拖动停止
                    autoPlayVisibleItem();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:// 手指拖动
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:// 惯性滑动
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Passes the range of visible adapter positions to the adapter, which decides which rows play.
     * Nothing happens before a device list has loaded or when the layout manager is not linear;
     * with no rows, both positions are RecyclerView.NO_POSITION.
     */
    private void autoPlayVisibleItem() {
        RecyclerView.LayoutManager layoutManager = rvSuperversion.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            if (Utils.notNull(machineListBean) && Utils.notNull(machineListBean.getData())) {
                adapter.autoPlayVisibleItem(firstVisible, lastVisible);
            }
        }
    }

    private void pauseAll() {
        adapter.pauseAll();
    }


    /*
    报警设置返回
     */
    @Subscribe
    public void onSaveSetting(SaveSettingEvent event) {
        // Saves the alarm switch and time window carried by the event for the current user. A
        // loading view covers the request, and success, failure and error each remove it; only
        // success shows the saved toast.
        showBeginLoaingView(LoadingUiType.BACKGROUND, true);
        NetApi.get().updateSetting(Preferences.getUserId(), event.getData().getAlarm_switch(), event.getData().getAlarm_start_time(), event.getData().getAlarm_end_time(), new NetCallback<UpdateSettingBean>() {
            @Override
            public void onSuccess(Object method, UpdateSettingBean updateSettingBean) {
                showSuccessView(LoadingUiType.BACKGROUND);
                ToastUtils.toast(getActivity(), getActivity().getResources().getString(R.string.save_success));
            }

            @Override
            public void onFailed(Object method, @Nullable BaseResponse failedResult) {
                // These spinners belong to list reloads, so they are stopped here in case a pull
                // was in progress.
                if (sflScript.isRefreshing()) {
                    sflScript.setRefreshing(false);
                }
                if (Utils.notNull(sflScriptError)) {
                    sflScriptError.setRefreshing(false);
                }
                if (failedResult != null) {
                    ToastUtils.toast(getActivity(), failedResult.getMessages());
                }
                showSuccessView(LoadingUiType.BACKGROUND);
            }

            @Override
            public void onCancel(Object method, Throwable throwable) {

            }
            @Override
            public void onError(Object method, Throwable throwable) {
                showSuccessView(LoadingUiType.BACKGROUND);
                if (Utils.notNull(sflScript)) {
                    sflScript.setRefreshing(false);
                }
                if (Utils.notNull(sflScriptError)) {
                    sflScriptError.setRefreshing(false);
                }
                sflScriptError.setVisibility(View.VISIBLE);
            }


        });
    }


    /**
     * Builds one text view per news item from the formatted time, the phone number with its middle
     * masked, and the content. For example, an 11-character number keeps characters 0 to 2 and 7
     * to 10, so four asterisks stand in for characters 3 to 6 and the masked text is still 11
     * characters.
     */
    private void loopInformation(List<NewsListData> newsList) {
        for (int i = 0; i < newsList.size(); i++) {
            TextView tvMqMessage = new TextView(getActivity());
            String mobile = newsList.get(i).getMobile();
            String mFront = mobile.substring(0, 3);
            int length = mobile.length();
            String mLast = mobile.substring(7, length);
            tvMqMessage.setText(DataUtils.timeStamp2Date(newsList.get(i).getTime()) + "," + mFront.concat("****").concat(mLast) +
                    newsList.get(i).getContent());
            tvMqMessage.setTextSize(ConvertUtils.sp2px(getResources().getInteger(R.integer.tv_siez)));
            tvMqMessage.setGravity(Gravity.CENTER_VERTICAL);
            tvMqMessage.setPadding(ConvertUtils.dp2px(getResources().getInteger(R.integer.tv_padding)), getResources().getInteger(R.integer.zero), getResources().getInteger(R.integer.zero), getResources().getInteger(R.integer.zero));
        }
    }


    @Override
    protected void onAfreshRequest() {
        // Retry hook from the base fragment's loading UI. It shows the loading view again and
        // reloads the list without releasing players first.
        showBeginLoaingView(LoadingUiType.BACKGROUND, true);
        getEquipmentList();
    }

    @Override
    public void onResume() {
        // Each return to the fragment closes any cellular prompt still open, releases every player
        // and reloads the list. The reload's callback then starts playback of the visible rows
        // again.
        super.onResume();
        if (dialogUtils != null) {
            dialogUtils.cancleDialog();
        }
        if (adapter != null) {
            adapter.destroy();
        }
        getEquipmentList();
    }

    public void pausePlay() {
        // Pauses every player without releasing it, so autoPlay can resume the visible ones later.
        adapter.pauseAll();
    }

    public void autoPlay() {
        // Restarts playback for the rows on screen; it does nothing until a device list has
        // loaded.
        autoPlayVisibleItem();
    }

    /**
     * pause player
     */
    @Override
    public void onPause() {
        super.onPause();
        // Players are paused on both pause and stop, so either lifecycle step alone halts
        // playback.
        adapter.pauseAll();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.pauseAll();
    }

    @Override
    public void onDestroy() {
        // Players are released before the tasks are cancelled. cancel(true) interrupts a running
        // GET, and a cancelled AsyncTask does not call onPostExecute, so no prompt or playback
        // starts after this point.
        adapter.destroy();
        if (null != taskList && taskList.size() > 0) {
            for (AsyncTask asyncTask : taskList) {
                try {
                    if (!asyncTask.isCancelled()) {
                        asyncTask.cancel(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroy();
    }


    @OnClick({R.id.tv_wornning, R.id.tv_service, R.id.ll_no_video})
    public void onViewClicked(View view) {
        // A fresh dialog helper for each click. The field of the same name, used by the cellular
        // prompt, is left untouched.
        PayDialogUtils dialogUtils = new PayDialogUtils();
        switch (view.getId()) {
            case R.id.tv_wornning:
                XApplication.onEvent("monitor_home_alarmset");
                // the alarm popup only exists once the settings have loaded
                if (dialog == null) {
                    break;
                }
                // Each click toggles the popup anchored on the warning text.
                if (dialog.isShowing()) {
                    dialog.dismissWindow();
                } else {
                    dialog.showPopWindow(tvWornning);
                }
                break;
            case R.id.tv_service:
                // The analytics event depends on whether any devices are loaded. The dialog opens
                // either way, using whatever hotline number and title are current.
                if (adapter != null && adapter.getData() != null) {
                    if (adapter.getData().size() > 0) {
                        XApplication.onEvent("monitor_home_hotline");
                    } else {
                        XApplication.onEvent("noipc_monitor_hotline");
                    }
                }
                dialogUtils.showDialog(getActivity(), hotLine, false);
                dialogUtils.setTitle(hotName);
                dialogUtils.setOnOkBtuClickListener(listener);
                dialogUtils.setOnNoBtuClickListener(noListener);
                break;
            case R.id.ll_no_video:
                XApplication.onEvent("noipc_bottomhotline");
                dialogUtils.showDialog(getActivity(), hotLine, false);
                dialogUtils.setTitle(hotName);
                dialogUtils.setOnOkBtuClickListener(listener);
                dialogUtils.setOnNoBtuClickListener(noListener);
                break;
        }
    }

    /**
     * OK in the hotline dialog opens the dialer with the number filled in; ACTION_DIAL only
     * prepares the call and needs no call permission.
     */
    PayDialogUtils.onOkBtuClickListener listener = new PayDialogUtils.onOkBtuClickListener() {
        @Override
        public void onOkBtuClick(PayDialogUtils dialogUtils) {
            XApplication.onEvent("monitor_home_hotline_call");
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotLine));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    };

    /**
     * Cancel only logs the choice and closes the dialog that raised it.
     */
    PayDialogUtils.onNoBtuClickListener noListener = new PayDialogUtils.onNoBtuClickListener() {
        @Override
        public void onNoBtuClick(PayDialogUtils dialogUtils) {
            XApplication.onEvent("monitor_home_hotline_cancel");
            dialogUtils.cancleDialog();

        }
    };

    public int getDeviceCount() {
        // Returns 0 when the adapter or its data is missing, so the count is safe to read before
        // the first load.
        if (null != adapter && null != adapter.getData()) {
            return adapter.getData().size();
        } else {
            return 0;
        }
    }

    /**
     * When the equipment id is not in the list, index stays 0 and the first row gets the warning
     * marks. With duplicate ids, the last match wins. Before a list has loaded there is no row to
     * mark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarningArrived(PushArriveEvent event) {
        if (!Utils.notNull(machineListBean) || !Utils.notNull(machineListBean.getData()))
            return;
        int index = 0;
        for (int i = 0; i < machineListBean.getData().size(); i++) {
            // Ids are compared as strings, so the device's id is turned into text before the
            // comparison.
            if (event.getEquipment_id().equals(machineListBean.getData().get(i).getEquipment_id() + "")) {
                index = i;
            }
        }
        // findViewHolderForAdapterPosition returns null for a row that has no laid-out holder, and
        // such a row gets no mark.
        RecyclerView.ViewHolder holder = rvSuperversion.findViewHolderForAdapterPosition(index);
        if (holder != null && holder instanceof BaseViewHolder) {
            BaseViewHolder baseHolder = (BaseViewHolder) holder;
            baseHolder.getView(R.id.tv_is_worning).setVisibility(View.VISIBLE);
            baseHolder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onNetworkChanged(NetWorkEvent event) {
        if (event != null) {
            switch (event.getNetWorkState()) {
                default:
                    break;
            }
        }
    }
}
