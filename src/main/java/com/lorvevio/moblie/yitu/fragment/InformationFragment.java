/*
 * Shows the user's alarm messages in a paged RecyclerView, for all devices or for one chosen
 * device, with pull-to-refresh, load-more and an empty-data view. Loads start from initData, the
 * refresh listeners, the retry hook and EventBus events (all devices chosen, one device chosen,
 * push arrived). Each load resets mPage to 1 and calls getAllAlarmList or getMachineAlarmList
 * according to isAll. Every network callback stops the refresh spinners; a successful reply clears
 * the adapter on page 1 and goes to setData, which appends it and decides whether more pages
 * exist. Clicking the title toggles a pop-up that lets the user choose the device filter.
 */
package com.lorvevio.moblie.yitu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvevio.moblie.yitu.MainActivity;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.adapter.InformationAdapter;
import com.lorvevio.moblie.yitu.base.BaseFragment;
import com.lorvevio.moblie.yitu.custom.VideoSelectDialog;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.information.InformationTime;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineListBean;
import com.lorvevio.moblie.yitu.data.bean.userwarninfor.UserWarningData;
import com.lorvevio.moblie.yitu.data.bean.userwarninfor.UserWarningInforBean;
import com.lorvevio.moblie.yitu.data.events.AllVideoEvent;
import com.lorvevio.moblie.yitu.data.events.EqumentEvent;
import com.lorvevio.moblie.yitu.data.events.InforMachineListEvent;
import com.lorvevio.moblie.yitu.data.events.NewsDataEvents;
import com.lorvevio.moblie.yitu.data.events.NewsLookEvent;
import com.lorvevio.moblie.yitu.data.events.PushInforEvent;
import com.lorvevio.moblie.yitu.loadingmanger.LoadingUiType;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息-主界面
 *
 */

public class InformationFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title_infor)
    RelativeLayout rlTitleInfor;
    @BindView(R.id.rv_infor)
    RecyclerView rvInfor;
    @BindView(R.id.sfl_infor)
    SwipeRefreshLayout sflInfor;
    @BindView(R.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R.id.cb_arrow)
    CheckBox cbArrow;//下拉箭头
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;//无数据展示
    @BindView(R.id.sfl_script_error)
    SwipeRefreshLayout sflInforError;
    private InformationAdapter adapter;
    private List<InformationTime> list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private UserWarningInforBean userWarningInforBean;//用户有系统的消息
    private VideoSelectDialog selectDialog;//下拉对话框
    private String equipment_id;//设备id
    /**
     * Next page to request. It is reset to 1 before every fresh load and advanced by setData only
     * when a full page arrives.
     */
    private int mPage = 1;
    /**
     * A reply with fewer items than this is taken as the last page.
     */
    private int mPageSize = 20;
    private int mSort = 1;
    private MachineListBean machineListBean;//设备列表
    /**
     * Chooses the request that refresh, load-more and retry use: true for all devices, false for
     * the device in equipment_id.
     */
    private boolean isAll = true;//默认是全部消息

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_information;
    }

    @Override
    protected void initViewEvents() {
        selectDialog = VideoSelectDialog.getInstance();
        // The pop-up is built with whatever device list has been received so far; onReceiveMachine
        // rebuilds it when a new list arrives.
        selectDialog.initPopWindow(getActivity(), tvTitle, machineListBean, cbArrow);
    }

    /**
     * 接收数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        adapter = new InformationAdapter(R.layout.item_info_header, list, getActivity());
        adapter.setEnableLoadMore(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvInfor.setLayoutManager(linearLayoutManager);
        rvInfor.setAdapter(adapter);
        // The list and the error layout share one refresh listener, so pulling down on the error
        // screen retries the current filter.
        sflInfor.setOnRefreshListener(refreshListener);
        sflInforError.setOnRefreshListener(refreshListener);
        rvInfor.addOnScrollListener(scrollListener);
        adapter.setOnLoadMoreListener(loadMoreListener);
        // The background loading view stays until a callback calls showSuccessView.
        showBeginLoaingView(LoadingUiType.BACKGROUND, true);
        getAllAlarmList(mPage, mPageSize, mSort);//首先加载所有
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }
    };

    /**
     * 刷新数据
     */
    public void refreshData() {
        // MainActivity hides tabs it has not added yet, which creates (and subscribes) this
        // fragment with no view: initData makes the first load once the view exists, and until
        // then a push or the first tab click asks for nothing.
        if (getView() == null)
            return;
        // Resetting the page makes the reply replace the list rather than append to it, because
        // the success callbacks clear the adapter data when mPage is 1.
        mPage = 1;
        if (isAll) {
            getAllAlarmList(mPage, mPageSize, mSort);
        } else {
            getMachineAlarmList(mPage, mPageSize, mSort);
        }
    }


    /**
     * 获取所有设备告警列表
     */
    private void getAllAlarmList(int page, int pagesize, int sort) {

        // Requests one page of alarms across all devices of the logged-in user.
        NetApi.get().getUserWarningInfo(Preferences.getUserId(), page, pagesize, sort, new NetCallback<UserWarningInforBean>() {
            @Override
            public void onSuccess(Object tag, UserWarningInforBean response) {
                // A reply that arrives after the view is gone has no views left to update.
                if (getView() == null)
                    return;
                showSuccessView(LoadingUiType.BACKGROUND);
                // A successful reply hides the error layout that onError may have shown.
                sflInforError.setVisibility(View.GONE);
                if (Utils.notNull(sflInfor)) {
                    sflInfor.setRefreshing(false);
                }
                if (Utils.notNull(sflInforError)) {
                    sflInforError.setRefreshing(false);
                }
                userWarningInforBean = response;
                // A null response or null data is treated as no data.
                if (Utils.notNull(userWarningInforBean) && Utils.notNull(userWarningInforBean.getData())) {

                    rlNoData.setVisibility(View.GONE);
                    sflInfor.setEnabled(true);

                    // Page 1 replaces the list; later pages append to the rows already shown.
                    if (mPage == 1) {
                        adapter.getData().clear();
                    }
                    setData(userWarningInforBean);
                } else {

                    // If earlier pages are shown and this is a later page, only load-more ends and
                    // the rows stay. On page 1, or with nothing shown, the empty-data view appears
                    // and pull-to-refresh is disabled.
                    if (adapter.getData().size() > 0&&mPage != 1) {
                        adapter.loadMoreEnd();
                    } else {
                        sflInfor.setEnabled(false);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Unlike onError, this path leaves the error layout hidden and the current list
            // untouched. It shows the message from errors when one is given.
            @Override
            public void onFailed(Object tag, @Nullable BaseResponse errors) {
                if (Utils.notNull(sflInfor)) {
                    sflInfor.setRefreshing(false);
                }
                if (Utils.notNull(sflInforError)) {
                    sflInforError.setRefreshing(false);
                }
                if (errors != null) {
                    ToastUtils.toast(getActivity(), errors.getMessages());
                }
                showSuccessView(LoadingUiType.BACKGROUND);
            }

            // onError reveals the error layout, whose own pull-to-refresh retries the current
            // filter.
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                if (Utils.notNull(sflInfor)) {
                    sflInfor.setRefreshing(false);
                }
                if (Utils.notNull(sflInforError)) {
                    sflInforError.setRefreshing(false);
                    sflInforError.setVisibility(View.VISIBLE);
                }
                showSuccessView(LoadingUiType.BACKGROUND);
            }


            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }


    /**
     * 获取单个设备告警列表
     */
    private void getMachineAlarmList(int page, int pagesize, int sort) {

        // Same flow as getAllAlarmList, but limited to equipment_id, which onReceiveEquiment sets
        // before calling.
        NetApi.get().getEquipmentWarningInfo(equipment_id, Preferences.getUserId(), page, pagesize, sort, new NetCallback<UserWarningInforBean>() {


            @Override
            public void onSuccess(Object tag, UserWarningInforBean response) {
                if (getView() == null)
                    return;
                showSuccessView(LoadingUiType.BACKGROUND);
                sflInforError.setVisibility(View.GONE);
                if (Utils.notNull(sflInfor)) {
                    sflInfor.setRefreshing(false);
                }
                if (Utils.notNull(sflInforError)) {
                    sflInforError.setRefreshing(false);
                }
                userWarningInforBean = response;
                if (Utils.notNull(userWarningInforBean) && Utils.notNull(userWarningInforBean.getData())) {

                    rlNoData.setVisibility(View.GONE);
                    sflInfor.setEnabled(true);
                    if (mPage == 1) {
                        adapter.getData().clear();
                    }
                    setData(userWarningInforBean);
                } else {
                    // Unlike the all-devices path, this check ignores mPage: whenever rows are
                    // shown, an empty reply just ends load-more.
                    if (adapter.getData().size() > 0) {
                        adapter.loadMoreEnd();
                    } else {
                        sflInfor.setEnabled(false);
                        rlNoData.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse errors) {
                if (Utils.notNull(sflInfor)) {
                    sflInfor.setRefreshing(false);
                }
                if (Utils.notNull(sflInforError)) {
                    sflInforError.setRefreshing(false);
                }
                if (errors != null) {
                    ToastUtils.toast(getActivity(), errors.getMessages());
                }
                showSuccessView(LoadingUiType.BACKGROUND);
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                if (Utils.notNull(sflInfor)) {
                    sflInfor.setRefreshing(false);
                }
                if (Utils.notNull(sflInforError)) {
                    sflInforError.setRefreshing(false);
                    sflInforError.setVisibility(View.VISIBLE);
                }
                showSuccessView(LoadingUiType.BACKGROUND);
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
            }
        });
    }

    /**
     * 请求结果返回
     *
     * @param events
     */
    @Subscribe
    public void onResponce(NewsDataEvents events) {
        switch (events.getmMsg()) {
            case "success":
                if (events.getUrl().equals("users/getalarmslist")) {

                } else if (events.getUrl().equals("equipments/getalarmslist")) {

                }
                break;
            case "failure":
                if (events.getUrl().equals("users/getalarmslist")) {

                } else if (events.getUrl().equals("equipments/getalarmslist")) {

                }
                break;
            default:
                if (events.getUrl().equals("users/getalarmslist")) {

                } else if (events.getUrl().equals("equipments/getalarmslist")) {

                }
                break;
        }

    }

    /**
     * 设置显示的数据
     *
     * @param userWarningInforBean
     */
    private void setData(UserWarningInforBean userWarningInforBean) {
        List<UserWarningData> infors = userWarningInforBean.getData();
        adapter.addWarnings(infors, false);
        adapter.notifyDataSetChanged();
        // Example: with mPageSize 20, a reply of 20 items advances mPage from 1 to 2 and allows
        // another load. A reply of 7 marks the end, so the adapter stops requesting more.
        if (infors.size() < mPageSize)
            adapter.loadMoreEnd();
        else {
            mPage++;
            adapter.loadMoreComplete();
        }
    }


    /**
     * 接收设备列表的消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMachine(InforMachineListEvent event) {
        // machineListBean is assigned before the pop-up call, so the list is kept even if that
        // call throws. The exception is only printed.
        try {
            machineListBean = event.getBean();
            selectDialog.initPopWindow(getActivity(), tvTitle, machineListBean, cbArrow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收选择所有设备告警信息
     *
     * @param event
     */
    @Subscribe()
    public void onReceiveAllVideo(AllVideoEvent event) {
        // Switches the filter to all devices and clears the shown rows, so the loading view starts
        // over from an empty list.
        isAll = true;
        showBeginLoaingView(LoadingUiType.BACKGROUND, true);
        mPage = 1;
        adapter.getData().clear();
        getAllAlarmList(mPage, mPageSize, mSort);
    }

    /**
     * 接收选择单个设备告警信息
     *
     * @param event
     */
    @Subscribe()
    public void onReceiveEquiment(EqumentEvent event) {
        isAll = false;
        showBeginLoaingView(LoadingUiType.BACKGROUND, true);
        // equipment_id must be set before getMachineAlarmList, which reads it from the field.
        equipment_id = event.getEquipment_id();
        mPage = 1;
        adapter.getData().clear();
        getMachineAlarmList(mPage, mPageSize, mSort);

    }

    /**
     * 接收加载更多
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {

        @Override
        public void onLoadMoreRequested() {
            // mPage was left by setData as the next page number, so no increment is needed here.
            if (isAll) {
                getAllAlarmList(mPage, mPageSize, mSort);
            } else {
                getMachineAlarmList(mPage, mPageSize, mSort);
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The sticky time header shows the time of the entry at the first visible position,
            // read from list.
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (Utils.notNull(list))
                tvTimeTitle.setText(list.get(firstItemPosition).getTime());

        }
    };

    @Override
    protected void onAfreshRequest() {
        // Reload hook of the base fragment: shows the loading view and requests page 1 of the
        // current filter from an emptied list.
        showBeginLoaingView(LoadingUiType.BACKGROUND, true);
        mPage = 1;
        // Reloads the list of the filter that is currently chosen.
        adapter.getData().clear();
        if (isAll) {
            getAllAlarmList(mPage, mPageSize, mSort);
        } else {
            getMachineAlarmList(mPage, mPageSize, mSort);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row whenever the fragment resumes.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the dialog instance obtained from VideoSelectDialog.getInstance together with
        // the view.
        selectDialog.release(getActivity());
        adapter.getData().clear();
    }

    @OnClick(R.id.view_click)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_click:
                // Logs one of two analytics events depending on whether the user has any devices,
                // and only when the host is MainActivity.
                if (getActivity() instanceof MainActivity) {
                    if (((MainActivity) getActivity()).getDeviceCount() == 0) {
                        XApplication.onEvent("noipc_imformation_allipc");
                    } else {
                        XApplication.onEvent("information_home_ipcselect");
                    }
                }
                // cbArrow's checked state tracks whether the pop-up is open, so the same click
                // opens or closes it.
                if (cbArrow.isChecked()) {
                    selectDialog.dismissWindow();
                    cbArrow.setChecked(false);
                } else {
                    selectDialog.showPopWindow(rlTitleInfor);
                    cbArrow.setChecked(true);
                }
                break;
        }
    }

    /**
     * 接收查看状态信息
     *
     * @param event
     */
    @Subscribe()
    public void onLookStatue(NewsLookEvent event) {
        // position1 picks the group in list and position picks the message inside that group.
        list.get(event.getPosition1()).getList().get(event.getPosition()).setRead_state("2");//将已读的就改为2
        adapter.notifyItemChanged(event.getPosition());//本地刷新
    }


    /**
     * 接收推送过来的数据
     *
     * @param event
     */
    @Subscribe()
    public void onPushArrive(PushInforEvent event) {
        // A push reloads page 1 of the current filter through refreshData.
        refreshData();
    }
}
