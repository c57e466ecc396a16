/*
 * Shows the photo groups for one machine. On resume, and on each NotifyPicEvent, a background
 * thread queries the photos by the machine's name and hands the list to mHandler. On the main
 * thread, mHandler then either shows the empty view or replaces the adapter's contents. The
 * adapter is built over the field list in initData, so loading depends on initData having run, and
 * on setData having supplied a machine with a name. Pending handler messages are dropped in
 * onDestroy.
 */
package com.lorvevio.moblie.yitu.fragment.videodetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.adapter.PhotoFragmentAdapter;
import com.lorvevio.moblie.yitu.base.BaseFragment;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoBean;
import com.lorvevio.moblie.yitu.data.events.NotifyPicEvent;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PhotoFragment extends BaseFragment {
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Passed to the adapter as its backing list; it is filled only through adapter.getData() in
     * the handler.
     */
    private List<PhotoVideoBean> list = new ArrayList<>();
    private PhotoFragmentAdapter adapter;
    private MachineData machineData;
    /**
     * The only message code the handler acts on; any other message goes straight to
     * super.handleMessage.
     */
    private static final int QUERY_SUCCESS = 0;
    /**
     * Must be called before the fragment resumes; with no machine data or no name, loadData does
     * nothing and the list stays as it was.
     */
    public void setData(MachineData machineData) {
        this.machineData = machineData;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_photo;
    }

    @Override
    protected void initViewEvents() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initData only builds the adapter, and no query starts here; the first load comes from
        // onResume.
        adapter = new PhotoFragmentAdapter(R.layout.item_photo, list, getActivity());
        rvPhoto.setAdapter(adapter);
        // Gives viewTop focus once the layout is set up.
        viewTop.setFocusable(true);
        viewTop.setFocusableInTouchMode(true);
        viewTop.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getString inside loadData's worker thread needs an attached activity, so a detached
        // fragment skips the reload.
        if (getActivity() != null) {
            loadData();
        }
    }

    private void loadData() {
        if (Utils.notNull(machineData) && Utils.notNull(machineData.getName())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread; the query takes the machine name and the
                    // localized photo label, and its result goes back to the UI only through the
                    // message below.
                    List<PhotoVideoBean> photoVideoBeans = MyFileUtils.queryFragmentPhoto(machineData.getName(),getString(R.string.photo));
                    Message message = new Message();
                    message.obj = photoVideoBeans;
                    message.what = QUERY_SUCCESS;
                    mHandler.sendMessage(message);

                }
            }).start();
        }

    }

    @Override
    protected void onAfreshRequest() {

    }


    /**
     * Runs on the thread that built the fragment, so view and adapter updates here stay on the UI
     * thread. A result that arrives once the view is gone is dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == QUERY_SUCCESS && getView() != null) {
                // The cast is unchecked; loadData is the only code in this class that sends a
                // QUERY_SUCCESS message, and it always puts a List<PhotoVideoBean> in obj.
                List<PhotoVideoBean> photoBeanList = (List<PhotoVideoBean>) msg.obj;
                boolean isNoData = true;
                // The loop does not stop at the first group that has data; a single non-empty
                // group is enough. For example, groups with list sizes 0 and 3 give isNoData
                // false, and then both groups are shown, the empty one included.
                for (int i = 0; i < photoBeanList.size(); i++) {
                    if (Utils.notNull(photoBeanList.get(i).getList()) && photoBeanList.get(i).getList().size() != 0) {
                        isNoData = false;
                    }

                }
                if (isNoData) {
                    llEmpty.setVisibility(View.VISIBLE);
                    tvContent.setText(getString(R.string.no_photo_data));
                    // Clearing here removes groups left over from an earlier load, so a reload
                    // that finds nothing does not leave old photos under the empty view.
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    llEmpty.setVisibility(View.GONE);
                    // Replacing the contents in place keeps the adapter's list reference.
                    adapter.getData().clear();
                    adapter.getData().addAll(photoBeanList);
                    adapter.notifyDataSetChanged();
                }

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reloads on each NotifyPicEvent, with the same attached-activity check as onResume.
     */
    @Subscribe
    public void onResponce(NotifyPicEvent event) {
        if (getActivity()!=null){
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every queued message and callback, so a result already posted is not handled
        // after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
