/*
 * Pages one device's alarm records from the network into a load-more list. initData requests page
 * 1. Pull-to-refresh clears the rows and starts again from page 1. Load-more asks for the page
 * after currentPage until a short page clears hasMoreData. Each response callback updates the
 * empty view, and the success, failure and error callbacks also stop the refresh spinner.
 * currentPage and hasMoreData are shared by the listeners and the callbacks, and a NewsLookEvent
 * edits one loaded row in place.
 */
package com.lorvevio.moblie.yitu.fragment.videodetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.adapter.WarningFragmentAdapter;
import com.lorvevio.moblie.yitu.base.BaseFragment;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.bean.userwarninfor.UserWarningData;
import com.lorvevio.moblie.yitu.data.bean.userwarninfor.UserWarningInforBean;
import com.lorvevio.moblie.yitu.data.events.NewsDataEvents;
import com.lorvevio.moblie.yitu.data.events.NewsLookEvent;
import com.lorvevio.moblie.yitu.moudle.NetApi;
import com.lorvevio.moblie.yitu.moudle.NetCallback;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.lorvevio.moblie.yitu.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description:告警
 */
public class WarningFragment extends BaseFragment {
    @BindView(R.id.rv_waring)
    RecyclerView rvWaring;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_content)
    TextView tvContent;
    private WarningFragmentAdapter adapter;
    private MachineData machineData;
    /**
     * Holds the last page that loaded successfully; it starts at 1 before any page has arrived.
     */
    private int currentPage = 1;
    /**
     * A page holding fewer than this many rows is treated as the last page.
     */
    private int pageSize = 20;
    private boolean hasMoreData = true;
    private boolean isLoad = false;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    public void setData(MachineData data) {
        this.machineData = data;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_warning;
    }

    @Override
    protected void initViewEvents() {

    }

    /**
     * Decides from the adapter's current row count, so it must run after the callback has added or
     * kept rows.
     */
    private void updateEmptyView() {
        if (adapter.getData().size()>0){
            llEmpty.setVisibility(View.GONE);
        }else {
            llEmpty.setVisibility(View.VISIBLE);
            tvContent.setText(getString(R.string.no_warning_infor));
        }

    }


    @Subscribe
    public void onResponceNet(NewsDataEvents response) {
        switch (response.getmMsg()) {
            case "success":
                if (response.getUrl().equals("equipments/getalarmslist")) {
                }
                break;
            case "failure":
                if (response.getUrl().equals("equipments/getalarmslist")) {

                }
                break;
            default:
                if (response.getUrl().equals("equipments/getalarmslist")) {
                }
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter starts with no data list supplied; rows come only from addData in the
        // success callback.
        adapter = new WarningFragmentAdapter(R.layout.item_warning, null, getActivity());
        rvWaring.setAdapter(adapter);

        // Without machine data or an equipment id no first page is requested, and pulling to
        // refresh is off; with no rows, load-more is never asked for.
        if (Utils.notNull(machineData) && Utils.notNull(machineData.getEquipment_id())) {
            getEquipmentWarningInfo(currentPage, pageSize, 1);
        }
        // Refresh is enabled whenever machineData is non-null, even when it has no equipment id,
        // in which case the first page above was skipped.
        swipeRefreshLayout.setEnabled(Utils.notNull(machineData));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows and resets the paging state before the request; success then
                // appends page 1 to an empty list and sets currentPage back to 1.
                adapter.setNewData(null);
                currentPage = 1;
                hasMoreData = true;
                getEquipmentWarningInfo(currentPage, pageSize, 1);
            }
        });
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting runs the request on a later pass of the UI thread's queue, not inside
                // the adapter's load-more callback.
                rvWaring.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasMoreData) {
                            // The page is raised only when the next one arrives, so a retry after a
                            // failure asks for the same page.
                            getEquipmentWarningInfo(currentPage + 1, pageSize, 1);
                        } else {
                            // Marks the list as fully loaded, so the adapter shows its end state.
                            adapter.loadMoreEnd();

                        }

                    }

                });
            }
        });
    }

    @Override
    protected void onAfreshRequest() {

    }

    /**
     * Every caller in this class passes 1 as type; page and limit are final so that the callback
     * can read them.
     */
    private void getEquipmentWarningInfo(final int page, final int limit, int type) {
        NetApi.get().getEquipmentWarningInfo(String.valueOf(machineData.getEquipment_id()), Preferences.getUserId(), page, limit, type
                , new NetCallback<UserWarningInforBean>() {


            @Override
            public void onSuccess(Object tag, UserWarningInforBean body) {
                // currentPage advances only here, so it always names the last page that arrived.
                currentPage = page;
                // addData appends, so a refresh depends on the earlier setNewData(null) to avoid
                // keeping old rows.
                adapter.addData(body.getData());
                updateEmptyView();
                adapter.loadMoreComplete();
                swipeRefreshLayout.setRefreshing(false);
                // Paging stops on a short page. For example, 7 rows with limit 20 ends it at once,
                // but a last page of exactly 20 rows leaves hasMoreData true; the next request
                // then gets 0 rows and ends it.
                if (body.getData().size()<limit){
                    hasMoreData = false;
                }
            }

            @Override
            public void onFailed(Object tag, @Nullable BaseResponse response) {
                adapter.loadMoreFail();
                swipeRefreshLayout.setRefreshing(false);
                // The failure body may be null, and a toast is shown only when a response is
                // present.
                if (response != null) {
                    ToastUtils.toast(getActivity(), response.getMessages());
                }
                updateEmptyView();
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                adapter.loadMoreFail();
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.toast(getActivity(), getString(R.string.code_error));
                updateEmptyView();
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                // A cancel only refreshes the empty view; the spinner and the load-more state are
                // left as they were.
                updateEmptyView();
            }
        });
    }

    @Subscribe
    public void onLookStatue(NewsLookEvent event) {
        // The event's position indexes the adapter's data directly, so it must lie within the rows
        // loaded so far.
        UserWarningData userWarningData = adapter.getData().get(event.getPosition());
        // Changes read_state to "2" in the loaded row and redraws only that item; nothing is
        // reloaded from the network.
        userWarningData.setRead_state("2");
        adapter.notifyItemChanged(event.getPosition());
    }
}
