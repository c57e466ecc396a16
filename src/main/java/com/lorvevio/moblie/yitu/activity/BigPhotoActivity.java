/*
 * Shows a list of photos full-screen in a swipeable pager, with a page counter in the title, a
 * share action and a delete action. startActivity passes the list and a 1-based starting position
 * through the intent. initViewEvents reads them back, and initData needs them already set to build
 * one inflated page per photo. Delete asks for confirmation, then a worker thread removes the
 * database rows and the file and posts a Message. mHandler, on the UI thread, then trims viewList
 * and data at the same index and either refreshes the pager and title or closes the screen when no
 * photos remain.
 */
package com.lorvevio.moblie.yitu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.adapter.ViewPagerAdapter;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.custom.ViewPagerFixed;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;
import com.lorvevio.moblie.yitu.data.events.LogOutEvent;
import com.lorvevio.moblie.yitu.greendao.PicDataBase;
import com.lorvevio.moblie.yitu.greendao.PicDataBaseDao;
import com.lorvevio.moblie.yitu.greendao.TimeDataBase;
import com.lorvevio.moblie.yitu.greendao.TimeDataBaseDao;
import com.lorvevio.moblie.yitu.utils.GlideHelper;
import com.lorvevio.moblie.yitu.utils.PayDialogUtils;
import com.lorvevio.moblie.yitu.utils.ShareUtils;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import uk.co.senab.photoview.PhotoView;

public class BigPhotoActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vp_img)
    ViewPagerFixed vpImg;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    private PayDialogUtils payDialogUtils;
    private TimeDataBaseDao timeDataBaseDao;
    private PicDataBaseDao picDataBaseDao;
    private ViewPagerAdapter adapter;
    /**
     * DELETE_SUCCESS and EMPTY are the msg.what codes the worker sends: photos remain, or the list
     * became empty.
     */
    private static final int DELETE_SUCCESS = 0;
    private static final int EMPTY = 1;
    /**
     * Page views line up with data by index, so any removal must hit both lists at the same
     * position.
     */
    private List<View> viewList = new ArrayList<>();
    private List<PhotoVideoData> data;
    private int position;

    /**
     * paths is cast to Serializable, so the list passed in must be serializable; position is
     * 1-based, as the title shows it.
     */
    public static void startActivity(Context context, List<PhotoVideoData> paths, long position) {
        Intent intent = new Intent(context, BigPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BigImgData", (Serializable) paths);
        intent.putExtras(bundle);
        intent.putExtra("id", position);
        context.startActivity(intent);
    }

    @Override
    protected void initViewEvents() {
        data = (List<PhotoVideoData>) getIntent().getSerializableExtra("BigImgData");
        // The long extra is turned into its decimal string and parsed as an int, so a value
        // outside the int range would throw NumberFormatException.
        position = Integer.parseInt("" + getIntent().getLongExtra("id", 0));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        LayoutInflater inflater = getLayoutInflater();
        // Builds one page per photo, inflated without a parent, with Glide loading the photo's
        // path into its PhotoView.
        for (int i = 0; i < data.size(); i++) {
            View view = inflater.inflate(R.layout.item_big_photo, null);
            PhotoView phv = view.findViewById(R.id.phv);
            GlideHelper.getInstance().showImage(this, data.get(i).getPath(), phv);
            viewList.add(view);
        }
        updateTitle(position, data.size());
        adapter = new ViewPagerAdapter(viewList);
        vpImg.setAdapter(adapter);
        // The pager index is 0-based, so a starting position of 3 shows the title "3/n" and opens
        // page index 2.
        vpImg.setCurrentItem(position - 1);
        vpImg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based page back to the 1-based counter: selecting index 0 of 5
                // photos shows "1/5".
                updateTitle(position + 1, data.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void updateTitle(int position, int size) {
        // Joins the two numbers as "position/size", for example "2/7".
        tvTitle.setText(String.valueOf(position).concat("/").concat(String.valueOf(size)));
    }

    @OnClick({R.id.iv_back, R.id.vp_img, R.id.iv_share, R.id.iv_delete})
    public void onViewClicked(View view) {
        // vp_img is bound to this handler but has no case, so a tap on the pager itself does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                ShareUtils shareUtil = ShareUtils.getInstance();
                // Shares the path of the photo on the page currently shown.
                shareUtil.initPopWindow(BigPhotoActivity.this, data.get(vpImg.getCurrentItem()).getPath(), 1, "", null);
                shareUtil.showPopWindow(vpImg);
                break;
            case R.id.iv_delete:
                // A new dialog is made on each tap and kept in the field so that mHandler can
                // close it once the deletion finishes.
                payDialogUtils = new PayDialogUtils();
                payDialogUtils.showDialog(BigPhotoActivity.this, getResources().getString(R.string.delete_pic), true);
                payDialogUtils.setOnOkBtuClickListener(listener);
                payDialogUtils.setOnNoBtuClickListener(noListener);
                payDialogUtils.setTvOkContent(getResources().getString(R.string.make_sure));
                break;
        }
    }

    PayDialogUtils.onOkBtuClickListener listener = new PayDialogUtils.onOkBtuClickListener() {
        @Override
        public void onOkBtuClick(PayDialogUtils dialog) {
            // Database and file work runs off the main thread; results return through mHandler so
            // view, list and adapter updates happen on the UI thread. The page is read here, on it.
            final int current = vpImg.getCurrentItem();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.arg1 = current;
                    timeDataBaseDao = XApplication.getInstance().getDaoSession().getTimeDataBaseDao();
                    picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();
                    // Finds the picture row by the photo's path, then its time row through the
                    // picture's tid; greenDAO's unique() returns null when no row matches.
                    PicDataBase picDataBase = picDataBaseDao.queryBuilder().where(PicDataBaseDao.Properties.PicPath.eq(data.get(current).getPath())).unique();
                    TimeDataBase timeDataBase = timeDataBaseDao.queryBuilder().where(TimeDataBaseDao.Properties.Id.eq(picDataBase.getTid())).unique();
                    //从数据库中删除
                    picDataBaseDao.delete(picDataBase);
                    //从本地删除文件
                    FileUtils.deleteFile(data.get(current).getPath());
                    // viewList and data, which the pager reads, are trimmed in mHandler; the photos
                    // left are counted here on a copy.
                    List<PhotoVideoData> left = new ArrayList<>(data);
                    //在数据源中删除文件
                    left.remove(current);
                    //如果数据源不为空
                    if (Utils.notNull(left)) {
                        // Counts the remaining photos that still belong to the same time row,
                        // comparing the row id as a string with each tid. For example, with id 4
                        // and remaining tids "4" and "7", the count is 1 and the row is kept. With
                        // no match, the row is deleted.
                        int count = 0;
                        for (int i = 0; i < left.size(); i++) {
                            if (("" + timeDataBase.getId()).equals(left.get(i).getTid())) {
                                count++;
                            }
                        }
                        if (count == 0) {
                            timeDataBaseDao.delete(timeDataBase);
                        }
                        msg.what = DELETE_SUCCESS;
                    } else {
                        // No photos remain, so the time row is deleted without counting.
                        msg.what = EMPTY;
                        timeDataBaseDao.delete(timeDataBase);
                    }
                    // The Handler was built with no Looper argument, so it belongs to the thread
                    // that created the activity, and handleMessage runs there.
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    };
    PayDialogUtils.onNoBtuClickListener noListener = new PayDialogUtils.onNoBtuClickListener() {
        @Override
        public void onNoBtuClick(PayDialogUtils dialog) {
            // Cancel only closes the dialog; nothing is deleted.
            dialog.cancleDialog();
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is null only if no delete tap has happened yet.
            if (payDialogUtils != null) {
                payDialogUtils.cancleDialog();
            }
            // The deleted page leaves viewList and data at the same index, on the UI thread,
            // right before the adapter is told.
            viewList.remove(msg.arg1);
            data.remove(msg.arg1);
            switch (msg.what) {
                case DELETE_SUCCESS://删除成功
                    adapter.notifyDataSetChanged();
                    // After the page is removed, the title is rebuilt from the pager's new current
                    // item and the shrunken list.
                    updateTitle(vpImg.getCurrentItem() + 1, data.size());
                    ToastUtils.toast(BigPhotoActivity.this, getResources().getString(R.string.delete_success));
                    break;
                case EMPTY:
                    adapter.notifyDataSetChanged();
                    ToastUtils.toast(BigPhotoActivity.this, getResources().getString(R.string.delete_success));
                    // The last photo is gone, so the screen closes after the toast.
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Subscribe
    public void onFixLogOut(LogOutEvent event) {
        finish();
    }


    @Override
    protected void onRightBaseClick() {

    }

    @Override
    protected boolean hasToolbar() {
        // No base toolbar is used; the layout's own back button and title fill that role.
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_big_photo;
    }

    @Override
    protected void onLeftBaseClick() {

    }

    @Override
    protected void onAfreshRequest() {

    }
}
