/*
 * Lists recorded videos for one machine, grouped by time entry. loadData reads every time row and
 * every picture row from the greenDAO session on a worker thread. It builds one VideoBean per time
 * row, holding that row's matching video entries, and posts the list to mHandler, which updates
 * the empty view and the adapter on the main thread. Loads start in initData and after each
 * RecordSuccessEvent or VideoDeleteEvent. setData must supply a named machine before initData,
 * because the adapter receives that machine and loadData filters on its name.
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
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.adapter.VideoFragmentAdapter;
import com.lorvevio.moblie.yitu.base.BaseFragment;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;
import com.lorvevio.moblie.yitu.data.bean.video.VideoBean;
import com.lorvevio.moblie.yitu.data.events.RecordSuccessEvent;
import com.lorvevio.moblie.yitu.data.events.VideoDeleteEvent;
import com.lorvevio.moblie.yitu.greendao.PicDataBase;
import com.lorvevio.moblie.yitu.greendao.PicDataBaseDao;
import com.lorvevio.moblie.yitu.greendao.TimeDataBase;
import com.lorvevio.moblie.yitu.greendao.TimeDataBaseDao;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class VideoFragment extends BaseFragment {
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Backing list handed to the adapter; the handler refills it only through adapter.getData().
     */
    private List<VideoBean> list = new ArrayList<>();
    private VideoFragmentAdapter adapter;
    private MachineData machineData;
    /**
     * The message code that loadData sends and the handler checks.
     */
    private static final int QUERY_SUCCESS = 1;


    public void setData(MachineData data) {
        this.machineData = data;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initViewEvents() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The adapter gets the machine reference held at this moment; a later setData changes only
        // this fragment's field.
        adapter = new VideoFragmentAdapter(R.layout.item_video, list, getActivity(), machineData);
        rvVideo.setAdapter(adapter);
        // Unlike PhotoFragment, this fragment loads in initData and has no onResume reload.
        if (getActivity() != null) {
            loadData();
        }
        viewTop.setFocusable(true);
        viewTop.setFocusableInTouchMode(true);
        viewTop.requestFocus();
    }

    @Override
    protected void onAfreshRequest() {

    }
    private void loadData() {
        if (Utils.notNull(machineData) && Utils.notNull(machineData.getName())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<VideoBean> videoData = new ArrayList<>();
                    TimeDataBaseDao timeDataBaseDao = XApplication.getInstance().getDaoSession().getTimeDataBaseDao();
                    PicDataBaseDao picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();
                    // The Id >= 0 filter takes every row with a non-negative id; no sort order is
                    // requested, so the order is the one the query returns.
                    List<TimeDataBase> mTimeLists = timeDataBaseDao.queryBuilder().where(TimeDataBaseDao.Properties.Id.ge(0)).list();
                    List<PicDataBase> mPicLists = picDataBaseDao.queryBuilder().where(PicDataBaseDao.Properties.Id.ge(0)).list();
                    // Walks the time rows from last to first, so rows returned as A, B, C become
                    // groups C, B, A; a time row with no matching pictures still gets a group with
                    // an empty list.
                    for (int i = mTimeLists.size() - 1; i >= 0; i--) {
                        VideoBean videoBean = new VideoBean();
                        videoBean.setTime(mTimeLists.get(i).getDataTime());
                        List<PhotoVideoData> photoVideoDatas = new ArrayList<PhotoVideoData>();
                        // The inner walk is also reversed, so within a group the entries appear in
                        // the opposite order to the picture query. Every time row rescans the
                        // whole picture list.
                        for (int j = mPicLists.size() - 1; j >= 0; j--) {
                            if (mTimeLists.get(i).getId().equals(mPicLists.get(j).getTid())) {
                                // An entry must belong to this machine's name and have either the
                                // type "video" or a type that begins with the two-character prefix
                                // shown. Because || short-circuits, "video" rows never reach
                                // substring, and any other type here needs at least two
                                // characters.
                                if (machineData.getName().equals(mPicLists.get(j).getVideoName()) && (mPicLists.get(j).getPicType().equals("video") || (mPicLists.get(j).getPicType().substring(0, 2).equals("录像")))) {
                                    PhotoVideoData pictureData = new PhotoVideoData();
                                    pictureData.setId(mPicLists.get(j).getId());
                                    pictureData.setTime(mPicLists.get(j).getPicTime());
                                    pictureData.setPath(mPicLists.get(j).getPicPath());
                                    // The type string is split: its first two characters become
                                    // the type, and the remainder becomes the url, so a type
                                    // "XYabc" gives type "XY" and url "abc".
                                    pictureData.setUrl(mPicLists.get(j).getPicType().substring(2));
                                    pictureData.setStatue(mPicLists.get(j).getStatus());
                                    pictureData.setType(mPicLists.get(j).getPicType().substring(0, 2));
                                    pictureData.setVideoPath(mPicLists.get(j).getVideoPath());
                                    photoVideoDatas.add(pictureData);
                                }
                            }
                        }
                        videoBean.setData(photoVideoDatas);
                        videoData.add(videoBean);
                    }
                    Message message = new Message();
                    message.obj = videoData;
                    message.what = QUERY_SUCCESS;
                    mHandler.sendMessage(message);

                }
            }).start();

        }

    }

    /**
     * The empty check treats the result as empty only when no group holds data, although empty
     * groups are still shown otherwise. A result that arrives once the view is gone is dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == QUERY_SUCCESS && getView() != null) {
                // The cast is unchecked, and it relies on loadData being the only sender of
                // QUERY_SUCCESS, always with a List<VideoBean>.
                List<VideoBean> videoBeanList = (List<VideoBean>) msg.obj;
                boolean isNoData = true;
                // Any group with a non-null, non-empty data list is enough to count as data; the
                // loop keeps scanning after one is found.
                for (int i = 0; i < videoBeanList.size(); i++) {
                    if (Utils.notNull(videoBeanList.get(i).getData()) && videoBeanList.get(i).getData().size() != 0) {
                        isNoData = false;
                    }

                }
                if (isNoData) {
                    llEmpty.setVisibility(View.VISIBLE);
                    tvContent.setText(getString(R.string.no_video_data));
                    // Clearing here drops the groups from the previous load, so they do not remain
                    // behind the empty view.
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    llEmpty.setVisibility(View.GONE);
                    adapter.getData().clear();
                    adapter.getData().addAll(videoBeanList);
                    adapter.notifyDataSetChanged();
                }

            }
            super.handleMessage(msg);
        }
    };

    /**
     * A finished recording triggers a full reload from the database.
     */
    @Subscribe
    public void onResponce(RecordSuccessEvent event) {
        if (getActivity() != null) {
            loadData();
        }
    }
    /**
     * A deleted video triggers the same full reload, so the list is rebuilt instead of having a
     * single row removed.
     */
    @Subscribe
    public void onDeleteEvent(VideoDeleteEvent event) {
        if (getActivity() != null) {
            loadData();
        }
    }
}
