/*
 * Shows the user's stored photos and videos in a list and lets them select and delete entries.
 * Every onResume reloads the list on a worker thread, and mHandler builds a new adapter from the
 * result on the main thread; it shows the empty view when no group has items. The title bar's
 * right button toggles edit mode, which shows the bottom bar and switches the adapter's status,
 * and the checkbox selects or clears all. After a confirm dialog, delete removes database rows and
 * files on a worker thread, drops time records left with no pictures, then posts DELL_SUCCESS to
 * reload and leave edit mode.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.adapter.PhotoVideoAdapter;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoBean;
import com.lorvevio.moblie.yitu.data.events.LogOutEvent;
import com.lorvevio.moblie.yitu.greendao.PicDataBase;
import com.lorvevio.moblie.yitu.greendao.PicDataBaseDao;
import com.lorvevio.moblie.yitu.greendao.TimeDataBase;
import com.lorvevio.moblie.yitu.greendao.TimeDataBaseDao;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.lorvevio.moblie.yitu.utils.PayDialogUtils;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 照片和视频
 */
public class PhotoVideoActivity extends BaseActivity {
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.cb_select)
    CheckBox cbSelect;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    /**
     * isEdit tracks edit mode (adapter status 1) and isSelect tracks select-all (select status 1).
     * isEdit is reset along with status 0 in onStop, in DELL_SUCCESS and by the right button.
     * isSelect is reset only when the right button leaves edit mode.
     */
    private boolean isEdit = false, isSelect = false;
    private PhotoVideoAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The what codes for mHandler: QUERY_SUCCESS carries the loaded list in obj, while
     * DELL_SUCCESS carries nothing.
     */
    private static final int QUERY_SUCCESS = 0, DELL_SUCCESS = 1;
    /**
     * Both DAOs are taken from the application's shared session while the activity object is
     * constructed, so XApplication's session must already exist by then.
     */
    private TimeDataBaseDao timeDataBaseDao = XApplication.getInstance().getDaoSession().getTimeDataBaseDao();
    private PicDataBaseDao picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();
    /**
     * Held so DELL_SUCCESS can close the confirm dialog once the worker thread finishes; it stays
     * null until delete is first pressed with a selection.
     */
    private PayDialogUtils payDialogUtils;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PhotoVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_photo_video;
    }

    @Override
    protected void initViewEvents() {
        setTitle(getResources().getString(R.string.my_photo));
        setRightText(R.string.edit);
        setRightTextColor(R.color.edit_text_color);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up media that changed while the screen was hidden; onStop
        // has already reset the edit state.
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        setRightText(R.string.edit);
        rlBottom.setVisibility(View.GONE);
        // The adapter exists only once the first load has come back.
        if (adapter != null) {
            // Back to status 0 with an empty delete list, so a return to this screen starts
            // outside edit mode.
            adapter.setStatus(0);
            adapter.getDeleteList().clear();
        }
        isEdit = false;
    }

    /**
     * Reads the photo and video list off the main thread; the result reaches the UI only through
     * mHandler as QUERY_SUCCESS.
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so it touches no views; the list reaches the UI only
                // through message.obj.
                List<PhotoVideoBean> list = MyFileUtils.queryPhotoVideo();
                Message message = new Message();
                message.obj = list;
                message.what = QUERY_SUCCESS;
                mHandler.sendMessage(message);
            }
        }).start();
    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * this is where worker results may safely touch views and the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_SUCCESS:
                    List<PhotoVideoBean> beanList = (List<PhotoVideoBean>) msg.obj;
                    // total counts groups whose inner list is null or empty. For example, three
                    // groups of sizes 0, 2 and 0 give total 2, which is below 3, so the empty view
                    // is hidden. An empty beanList gives 0 == 0 and shows it.
                    int total = 0;
                    for (int i = 0; i < beanList.size(); i++) {
                        if (Utils.notNull(beanList.get(i).getList()) && beanList.get(i).getList().size() != 0) {

                        } else {
                            total++;
                        }
                    }
                    // Each load builds a fresh adapter, which starts without the previous one's
                    // status or delete list.
                    adapter = new PhotoVideoAdapter(R.layout.item_photo_video, beanList, PhotoVideoActivity.this);
                    linearLayoutManager = new LinearLayoutManager(PhotoVideoActivity.this);
                    rvPhoto.setLayoutManager(linearLayoutManager);//设置呈现方式
                    rvPhoto.setAdapter(adapter);
                    if (total == beanList.size()) {
                        rlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                    }
                    break;
                case DELL_SUCCESS:
                    // The reload's result arrives later through QUERY_SUCCESS, so the resets below
                    // act on the current adapter until the new one replaces it.
                    loadData();
                    setRightText(R.string.edit);
                    rlBottom.setVisibility(View.GONE);
                    adapter.setStatus(0);
                    adapter.getDeleteList().clear();
                    isEdit = false;
                    // The dialog closes only after the deletions have finished, so it stays open
                    // while the worker runs.
                    if (payDialogUtils != null) {
                        payDialogUtils.cancleDialog();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onLeftBaseClick() {
        finish();
    }

    @Override
    protected void onRightBaseClick() {
        // Does nothing while the list is empty or not yet loaded, so edit mode can't be entered
        // with nothing to select.
        if (adapter != null && adapter.getData().size() > 0) {
            // Leaving edit mode clears both the per-item selection and select-all, and unchecks
            // the box, so the next edit starts with nothing chosen.
            if (isEdit) {
                XApplication.onEvent("mine_photo_edit");
                setRightText(R.string.edit);
                rlBottom.setVisibility(View.GONE);
                adapter.setStatus(0);
                adapter.getDeleteList().clear();
                isEdit = false;
                adapter.setSelectStatus(0);
                isSelect = false;
                cbSelect.setChecked(false);
            } else {
                setRightText(R.string.cancle);
                rlBottom.setVisibility(View.VISIBLE);
                // Status 1 is the value used while editing. The notifyDataSetChanged below redraws
                // every row for either branch.
                adapter.setStatus(1);
                isEdit = true;
            }
            adapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.cb_select, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_select:
                // Toggles select-all: select status 1 when turning on and 0 when turning off, each
                // followed by a full redraw so every row reflects the change.
                if (isSelect) {
                    XApplication.onEvent("mine_photo_edit_allnotselect");
                    adapter.setSelectStatus(0);
                    adapter.notifyDataSetChanged();
                    isSelect = false;
                } else {
                    XApplication.onEvent("mine_photo_edit_allselect");
                    adapter.setSelectStatus(1);
                    adapter.notifyDataSetChanged();
                    isSelect = true;
                }

                break;
            case R.id.tv_delete:
                XApplication.onEvent("mine_photo_edit_delete");
                // The confirm dialog opens only when the adapter's delete list holds at least one
                // entry; otherwise a toast says nothing is currently selected.
                if (adapter.getDeleteList().size() > 0) {
                    payDialogUtils = new PayDialogUtils();
                    payDialogUtils.showDialog(PhotoVideoActivity.this, getResources().getString(R.string.delete_content), true);
                    // The OK listener does the deleting; the cancel listener only closes the
                    // dialog.
                    payDialogUtils.setOnOkBtuClickListener(listener);
                    payDialogUtils.setOnNoBtuClickListener(noListener);
                    payDialogUtils.setTvOkContent(getResources().getString(R.string.make_sure));
                } else
                    ToastUtils.toast(PhotoVideoActivity.this, "当前无选中条目");

                break;

        }
    }

    PayDialogUtils.onOkBtuClickListener listener = new PayDialogUtils.onOkBtuClickListener() {
        @Override
        public void onOkBtuClick(PayDialogUtils payDialogUtils) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each delete-list entry is a picture path. The matching PicDataBase row is
                    // deleted if one is found, and the file is removed either way.
                    for (int i = 0; i < adapter.getDeleteList().size(); i++) {
                        PicDataBase picDataBase = picDataBaseDao.queryBuilder().where(PicDataBaseDao.Properties.PicPath.eq(adapter.getDeleteList().get(i))).unique();
                        if (Utils.notNull(picDataBase)) {
                            picDataBaseDao.delete(picDataBase);
                        }
                        FileUtils.deleteFile(adapter.getDeleteList().get(i));
                    }
                    // Id ge 0 loads every row. After the deletions above, a time record survives
                    // only if some remaining picture's tid equals its id. For example, time ids 1
                    // and 2 with remaining picture tids 1 and 1 give counts 2 and 0, so only
                    // record 2 is deleted.
                    List<PicDataBase> picDataBaseList = picDataBaseDao.queryBuilder().where(PicDataBaseDao.Properties.Id.ge(0)).list();
                    List<TimeDataBase> timeDataBaseList = timeDataBaseDao.queryBuilder().where(TimeDataBaseDao.Properties.Id.ge(0)).list();
                    for (int i = 0; i < timeDataBaseList.size(); i++) {
                        int num = 0;
                        for (int j = 0; j < picDataBaseList.size(); j++) {
                            if (timeDataBaseList.get(i).getId().equals(picDataBaseList.get(j).getTid())) {
                                num++;
                            }
                        }
                        if (num == 0) {
                            timeDataBaseDao.delete(timeDataBaseList.get(i));
                        }
                    }
                    // Only signals the main thread; the UI reset and the reload happen in
                    // mHandler.
                    mHandler.sendEmptyMessage(DELL_SUCCESS);
                }
            }).start();

        }
    };
    PayDialogUtils.onNoBtuClickListener noListener = new PayDialogUtils.onNoBtuClickListener() {
        @Override
        public void onNoBtuClick(PayDialogUtils payDialogUtils) {
            // Cancel logs the event and closes the dialog, leaving the selection and edit mode as
            // they were.
            XApplication.onEvent("mine_photo_edit_cancel");
            payDialogUtils.cancleDialog();
        }
    };


    /**
     * Closes this screen whenever a LogOutEvent is delivered to it.
     */
    @Subscribe
    public void onFixLogOut(LogOutEvent logOutEvent) {
        finish();
    }

    @Override
    protected boolean swipebackable() {
        return true;
    }
}
