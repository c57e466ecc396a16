/*
 * Shows each PhotoVideoBean as a titled group, with its items laid out two to an inflated row and
 * a one-item row for an odd leftover. Each tile shows a thumbnail, a time, a type label and a
 * name. The constructor collects into dataList every item whose type equals one fixed value, and
 * that list goes to BigPhotoActivity when a picture tile is tapped. The status field switches
 * tiles between viewing, where a tap opens a video or picture screen, and editing, where
 * checkboxes appear and a tap toggles them. Checked paths collect in deleteList, and items whose
 * type starts with a fixed prefix get a download control from DownLoadUtils.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.activity.BigPhotoActivity;
import com.lorvevio.moblie.yitu.activity.VideoActivity;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoBean;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;
import com.lorvevio.moblie.yitu.greendao.PicDataBase;
import com.lorvevio.moblie.yitu.greendao.PicDataBaseDao;
import com.lorvevio.moblie.yitu.utils.DataUtils;
import com.lorvevio.moblie.yitu.utils.DownLoadUtils;
import com.lorvevio.moblie.yitu.utils.GlideHelper;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 *  照片视频adapter
 */
public class PhotoVideoAdapter extends BaseQuickAdapter<PhotoVideoBean, BaseViewHolder> {

    //是否在编辑状态 进入或退出编辑状态
    private int status = 0;
    /**
     * A nonzero value means select-all: rows bound while it is set show every box ticked and add
     * their paths to deleteList during binding.
     */
    private int selectStatus = 0;
    /**
     * Checkbox listeners, setSelectStatus and row binding all change this list, and getDeleteList
     * and setDeleteList share it with callers by reference.
     */
    private List<String> deleteList = new ArrayList<>();
    /**
     * Only the constructor fills this list, so items added to the beans later never appear here.
     */
    private List<PhotoVideoData> dataList = new ArrayList<>();//筛选所有图片的集合
    /**
     * Taken once from the application's session and passed to every download task this adapter
     * starts.
     */
    private PicDataBaseDao picDataBaseDao;

    /**
     * Walks every bean's item list once, skipping beans whose list fails Utils.notNull. Matching
     * items are kept in bean order, then item order. Every item's type must be non-null, or the
     * equals call throws.
     */
    public PhotoVideoAdapter(int layoutResId, List<PhotoVideoBean> dataBeanList, Context context) {
        super(layoutResId, dataBeanList);
        this.context = context;
        this.dataBeanList = dataBeanList;
        picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();
        for (int i = 0 ; i < dataBeanList.size(); i++) {
           if(Utils.notNull(dataBeanList.get(i).getList())){
               for (int j = 0; j < dataBeanList.get(i).getList().size(); j ++) {
                   if(dataBeanList.get(i).getList().get(j).getType().equals("\u76f8\u7247"))
                       dataList.add(dataBeanList.get(i).getList().get(j));
               }
           }
        }
    }

    /**
     * Only status 1 counts as editing here, while row binding shows checkboxes for any nonzero
     * status. A status of 2, for example, shows checkboxes, yet a tap still opens the viewer.
     */
    boolean isEdit(){
        return status == 1;
    }

    /**
     * Replaces the reference, so from then on binding and the listeners write into the caller's
     * list.
     */
    public void setDeleteList(List<String> deleteList) {
        this.deleteList = deleteList;
    }

    public List<String> getDeleteList() {
        return deleteList;
    }

    /**
     * Setting 0 empties deleteList. Any other value adds every item's path that it does not hold
     * yet, rows not bound so far included; a row bound afterwards shows its items ticked and adds
     * back a path the user has unticked.
     */
    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
        if (selectStatus == 0)
            deleteList.clear();
        else
            for (PhotoVideoBean bean : dataBeanList)
                if (Utils.notNull(bean.getList()))
                    for (PhotoVideoData data : bean.getList())
                        if (!deleteList.contains(data.getPath()))
                            deleteList.add(data.getPath());
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only stores the value; rows already on screen keep their checkbox visibility until they are
     * bound again.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    private Context context;
    /**
     * Kept so that setSelectStatus can reach the items of every group, not only the rows bound so
     * far.
     */
    private List<PhotoVideoBean> dataBeanList;

    @Override
    protected void convert(BaseViewHolder helper, PhotoVideoBean item) {
        // The holder's view is recycled, so the group's rows are rebuilt from scratch on every
        // bind.
        final TextView tvTitle = helper.getView(R.id.tv_title);
        final LinearLayout llData = helper.getView(R.id.ll_data);
        tvTitle.setText(item.getTime());
        // Without this, rows from a previous group bound to the same holder would stay under the
        // new title.
        llData.removeAllViews();
        int dataSize = 0;
        if (Utils.notNull(item.getList())) {
             dataSize = item.getList().size();
        }
        // Odd count: i steps by two, and the last index gets a single tile. Example with 5 items:
        // i=0 pairs 0 and 1, i=2 pairs 2 and 3, i=4 equals dataSize-1 and gets detailsViewOne.
        if(DataUtils.isOdd(dataSize)) {
            /**
             *  判断集合数目为单数
             */
            for (int i = 0; i < dataSize; i++,i++) {
                if(i == dataSize - 1){
                    llData.addView(detailsViewOne(item.getList().get(i)));
                }else{
                    llData.addView(detailsView( item.getList().get(i), item.getList().get(i + 1)));
                }
            }
        }else {
            // Even count: the extra ++i together with the loop increment moves i by two, so i+1
            // never passes the end. Example with 4 items: pairs (0,1) and (2,3).
            for (int i = 0; i < dataSize; i++) {
                llData.addView(detailsView(item.getList().get(i), item.getList().get(i + 1)));
                ++i;
            }
        }
    }

    /**
     *  加载底部视图 (成对)
     */
    private View detailsView(final PhotoVideoData leftData, final PhotoVideoData rightData){
        // One-element arrays let an inner class or a called method store a value back. Each side
        // gets its own state slot and record slot for DownLoadUtils.downLoadTask.
        final int[] leftState = new int[1];
        final int[] rightState = new int[1];
        final PicDataBase[] leftDb = new PicDataBase[1];
        final PicDataBase[] rightDb = new PicDataBase[1];
        //底部视图

        View mainView = View.inflate(mContext, R.layout.item_video_phone_bottom,null);
        // Views for the left tile; the right tile's views below use ids with no suffix or a _right
        // suffix.
        final ImageView ivPicLeft = mainView.findViewById(R.id.iv_pic_left);
        final TextView tvTimeLeft = mainView.findViewById(R.id.tv_time_left);
        final TextView tvTypeLeft = mainView.findViewById(R.id.tv_type_left);
        final TextView tvNameLeft = mainView.findViewById(R.id.tv_name_left);
        final CheckBox cbPicLeft = mainView.findViewById(R.id.cb_pic_selector_left);
        final View downLeft = mainView.findViewById(R.id.left_down);
        final ImageView ivDownLeft = mainView.findViewById(R.id.iv_down);
        final ImageView ivWaitLeft = mainView.findViewById(R.id.iv_wait);
        final ImageView ivPauseLeft = mainView.findViewById(R.id.iv_pause);
        final TextView tvContentLeft = mainView.findViewById(R.id.tv_content);

        final ImageView ivPic = mainView.findViewById(R.id.iv_pic);
        final TextView tvTime = mainView.findViewById(R.id.tv_time);
        final TextView tvType = mainView.findViewById(R.id.tv_type);
        final TextView tvName = mainView.findViewById(R.id.tv_name);
        final CheckBox cbPic = mainView.findViewById(R.id.cb_pic_selector);
        final RelativeLayout down = mainView.findViewById(R.id.rl_down_right);
        final ImageView ivDown = mainView.findViewById(R.id.iv_down_right);
        final ImageView ivWait = mainView.findViewById(R.id.iv_wait_right);
        final ImageView ivPause = mainView.findViewById(R.id.iv_pause_right);
        final TextView tvContent = mainView.findViewById(R.id.tv_content_right);

            // Checked state is set before the listeners are attached, so these setChecked calls do
            // not fire them. Without select-all a box shows whether its path is in deleteList; with
            // it on, both paths are added to deleteList directly instead, once each.
            if (status == 0) {
                cbPic.setVisibility(View.GONE);
                cbPicLeft.setVisibility(View.GONE);
            }else {
                cbPic.setVisibility(View.VISIBLE);
                cbPicLeft.setVisibility(View.VISIBLE);
                if (selectStatus == 0){
                    cbPic.setChecked(deleteList.contains(rightData.getPath()));
                    cbPicLeft.setChecked(deleteList.contains(leftData.getPath()));
                }else {
                    cbPic.setChecked(true);
                    cbPicLeft.setChecked(true);
                    if (!deleteList.contains(leftData.getPath()))
                        deleteList.add(leftData.getPath());
                    if (!deleteList.contains(rightData.getPath()))
                        deleteList.add(rightData.getPath());
                }
            }
            // Attached after the initial setChecked, so it fires only on user toggles or on the
            // toggle done by a thumbnail tap. Checking appends the path, and unchecking removes
            // its first occurrence.
            cbPicLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        deleteList.add(leftData.getPath());
                    }else{
                        deleteList.remove(leftData.getPath());
                    }
                }
            });
            cbPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        deleteList.add(rightData.getPath());
                    }else{
                        deleteList.remove(rightData.getPath());
                    }
                }
            });
            // The thumbnail is loaded from the item's local path.
            GlideHelper.getInstance().showImage(context,leftData.getPath(),ivPicLeft);
            tvTimeLeft.setText(leftData.getTime());
            // Videos show a fixed label; other items show the first two characters of their type,
            // so the type needs at least two characters or substring throws.
            if(leftData.isVideo()){
                tvTypeLeft.setText("手动录像");
            }else{
                tvTypeLeft.setText(leftData.getType().substring(0, 2));
            }
            tvNameLeft.setText(leftData.getName());
            GlideHelper.getInstance().showImage(context,rightData.getPath(),ivPic);
            tvTime.setText(rightData.getTime());
            if(rightData.isVideo()){
                tvType.setText("手动录像");
            }else{
                tvType.setText(rightData.getType().substring(0, 2));
            }
            tvName.setText(rightData.getName());

            // Only items whose type starts with one fixed two-character prefix get the download
            // control wired up, and the adapter itself is passed in as well. All other items hide
            // that area.
            if(leftData.getType().substring(0,2).equals("\u5f55\u50cf")){
                DownLoadUtils.downLoadTask(leftDb,picDataBaseDao,leftData,leftState,null,null,tvContentLeft,downLeft,ivDownLeft,ivPauseLeft,ivWaitLeft,PhotoVideoAdapter.this);
            }else{
                downLeft.setVisibility(View.GONE);
            }
            if(rightData.getType().substring(0,2).equals("\u5f55\u50cf")){
                DownLoadUtils.downLoadTask(rightDb,picDataBaseDao,rightData,rightState,null,null,tvContent,down,ivDown,ivPause,ivWait,PhotoVideoAdapter.this);
            }else{
                down.setVisibility(View.GONE);
            }
        // Outside edit mode, a video tile copies its type from the third character on into url and
        // then opens VideoActivity. A picture tile searches dataList by path and passes the
        // 1-based position of the last match, or 0 if none matches; a path at dataList index 3
        // gives 4. In edit mode the tap flips the checkbox, which fires its listener.
        ivPicLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isEdit()){
                    if(leftData.isVideo()) {
                        XApplication.onEvent("mine_photo_videorecord");
                        leftData.setUrl(leftData.getType().substring(2));
                        VideoActivity.startActivity(mContext, leftData, null);
                    }else{
                        XApplication.onEvent("mine_photo_photorecord");
                        int index = 0;
                        for (int i = 0; i < dataList.size(); i++){
                            if (leftData.getPath().equals(dataList.get(i).getPath())) {
                                index =  i + 1;
                            }
                        }
                        BigPhotoActivity.startActivity(context, dataList,index);
                    }
                }else{
                    cbPicLeft.setChecked(!cbPicLeft.isChecked());
                }
            }
        });
        // Same behaviour as the left thumbnail, applied to rightData and cbPic.
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isEdit()){
                    if(rightData.isVideo()) {
                        XApplication.onEvent("mine_photo_videorecord");
                        rightData.setUrl(rightData.getType().substring(2));
                        VideoActivity.startActivity(mContext, rightData, null);
                    }else{
                        XApplication.onEvent("mine_photo_photorecord");
                        int index = 0;
                        for (int i = 0; i < dataList.size(); i++){
                            if (rightData.getPath().equals(dataList.get(i).getPath())) {
                                index =  i + 1;
                            }
                        }
                        BigPhotoActivity.startActivity(context, dataList,index);
                    }
                }else{
                    cbPic.setChecked(!cbPic.isChecked());
                }
            }
        });
        return mainView;
    }

    /**
     *  加载底部视图（剩余单个图片）
     */
    private View detailsViewOne(final PhotoVideoData data){
        // A single-tile version of detailsView that keeps the same checkbox order, download rule
        // and tap handling. Its download control uses the _right ids from its own layout.
        final int[] state = new int[1];
        final PicDataBase[] db = new PicDataBase[1];
        //底部视图
        View mainView = View.inflate(mContext, R.layout.item_video_phone_bottom_one,null);
        final ImageView ivPicLeft = mainView.findViewById(R.id.iv_pic_left);
        final TextView tvTimeLeft = mainView.findViewById(R.id.tv_time_left);
        final TextView tvTypeLeft = mainView.findViewById(R.id.tv_type_left);
        final TextView tvNameLeft = mainView.findViewById(R.id.tv_name_left);
        final CheckBox cbPicLeft = mainView.findViewById(R.id.cb_pic_selector_left);
        final RelativeLayout down = mainView.findViewById(R.id.rl_down_right);
        final ImageView ivDown = mainView.findViewById(R.id.iv_down_right);
        final ImageView ivWait = mainView.findViewById(R.id.iv_wait_right);
        final ImageView ivPause = mainView.findViewById(R.id.iv_pause_right);
        final TextView tvContent = mainView.findViewById(R.id.tv_content_right);
        // The checked state is set before the listener below is attached, so it does not change
        // deleteList twice.
        if (status == 0) {
            cbPicLeft.setVisibility(View.GONE);
        }else {
            cbPicLeft.setVisibility(View.VISIBLE);
            if (selectStatus == 0){
                cbPicLeft.setChecked(deleteList.contains(data.getPath()));
            }else{
                cbPicLeft.setChecked(true);
                if (!deleteList.contains(data.getPath()))
                    deleteList.add(data.getPath());
            }
        }
        // The same prefix test as in paired rows decides whether the download control is shown.
        if(data.getType().substring(0,2).equals("\u5f55\u50cf")){
            DownLoadUtils.downLoadTask(db,picDataBaseDao,data,state,null,null,tvContent,down,ivDown,ivPause,ivWait,PhotoVideoAdapter.this);
        }else{
            down.setVisibility(View.GONE);
        }
        cbPicLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    deleteList.add(data.getPath());
                }else{
                    deleteList.remove(data.getPath());
                }
            }
        });
        ivPicLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isEdit()){
                    if(data.isVideo()) {
                        // The url is taken from the type after its first two characters, as in the
                        // paired tiles.
                        data.setUrl(data.getType().substring(2));
                        XApplication.onEvent("mine_photo_videorecord");
                        VideoActivity.startActivity(mContext, data, null);
                    }else{
                        XApplication.onEvent("mine_photo_photorecord");
                        int index = 0;
                        for (int i = 0; i < dataList.size(); i++){
                            if (data.getPath().equals(dataList.get(i).getPath())) {
                                index =  i + 1;
                            }
                        }
                        BigPhotoActivity.startActivity(context, dataList,index);
                    }
                }else{
                    cbPicLeft.setChecked(!cbPicLeft.isChecked());
                }
            }
        });
        // Text and thumbnail are filled after the listeners, unlike in detailsView; the order does
        // not change the result.
        GlideHelper.getInstance().showImage(context,data.getPath(),ivPicLeft);
        tvTimeLeft.setText(data.getTime());
        if(data.isVideo()){
            tvTypeLeft.setText("手动录像");
        }else{
            tvTypeLeft.setText(data.getType().substring(0, 2));
        }
        tvNameLeft.setText(data.getName());
        return mainView;
    }
}
