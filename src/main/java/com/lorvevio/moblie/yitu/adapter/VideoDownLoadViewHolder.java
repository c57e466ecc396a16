/*
 * Drives one cell of the video grid: it shows the thumbnail, the time and a download overlay whose
 * icons and percentage follow the item's status. bind copies in the item, looks up its database
 * row, works out its local video path and, by status, either registers a new download task,
 * restores one from saved progress or hides the overlay. The shared click listener then moves the
 * cell between states through newStatue, starting, resuming or pausing whichever task exists.
 * refresh and hide update the overlay and make the owning grid adapter redraw.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.activity.VideoActivity;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;
import com.lorvevio.moblie.yitu.down.LogDownLoadListener;
import com.lorvevio.moblie.yitu.greendao.PicDataBase;
import com.lorvevio.moblie.yitu.greendao.PicDataBaseDao;
import com.lorvevio.moblie.yitu.utils.DataUtils;
import com.lorvevio.moblie.yitu.utils.GlideHelper;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.lorvevio.moblie.yitu.utils.Utils;

public class VideoDownLoadViewHolder {
    private VideoFragmentGvAdapter adapter;
    private Context context;
    /**
     * Uses the same numbers as the item's status (1 download, 2 waiting, 3 downloading, 4
     * complete), so a click acts on the state the cell was last bound or clicked into.
     */
    private int newStatue;
    /**
     * Created fresh in the status 1 branch of bind; null for other statuses unless kept from an
     * earlier bind of the same item.
     */
    private DownloadTask task;
    /**
     * Rebuilt from the download manager's saved progress in the status 2 branch; pause and resume
     * act on it and on task alike, since either may be null.
     */
    private DownloadTask restore;
    private MachineData machineData;
    private PhotoVideoData data;
    private PicDataBaseDao picDataBaseDao;
    /**
     * The stored row with this item's id, or null when there is none; it is written only when a
     * downloading cell is paused.
     */
    private PicDataBase unique;
    TextView tvContent;
    TextView tvTime;
    ImageView ivDown;
    ImageView ivPause;
    ImageView ivWait;
    RelativeLayout rlDown;
    ImageView ivPic;

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Transitions: 1 starts the new task, 2 resumes the paused tasks, and both then show
            // the pause icon as state 3; 3 pauses back to 2; 4 only hides the overlay.
            switch (newStatue) {
                case 1:
                    ivDown.setVisibility(View.GONE);
                    ivWait.setVisibility(View.GONE);
                    ivPause.setVisibility(View.VISIBLE);
                    newStatue = 3;
                    task.start();
                    break;
                case 2:
                    ivDown.setVisibility(View.GONE);
                    ivWait.setVisibility(View.GONE);
                    ivPause.setVisibility(View.VISIBLE);
                    newStatue = 3;
                    if (Utils.notNull(restore)) {
                        restore.start();
                    }
                    if (Utils.notNull(task)) {
                        task.start();
                    }
                    break;
                case 3:
                    newStatue = 2;
                    // The paused status goes to both the stored row and the item, so a later bind
                    // of this item takes the status 2 branch instead of status 3.
                    if (Utils.notNull(unique)) {
                        unique.setStatus(2);
                        picDataBaseDao.update(unique);
                    }
                    data.setStatue(2);
                    pause();
                    break;
                case 4:
                    rlDown.setVisibility(View.GONE);
                    break;
            }


        }
    };

    /**
     * Called on every getView, including recycled views, so all fields are overwritten; task and
     * restore carry over only while the same item is bound again.
     */
    public void bind(PhotoVideoData data, VideoFragmentGvAdapter adapter, Context context, MachineData
            machineData) {
        if (this.data != data) {
            task = null;
            restore = null;
        }
        this.data = data;
        this.adapter = adapter;
        this.context = context;
        this.machineData = machineData;
        // The lookup runs on every bind, so unique always matches the item now shown.
        picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();
        unique = picDataBaseDao.queryBuilder().where(PicDataBaseDao.Properties.Id.eq(data.getId())).build
                ().unique();
        tvTime.setText(DataUtils.uniteTime(data.getTime()));
        GlideHelper.getInstance().showImage(context, data.getPath(), ivPic);
        int statue = data.getStatue();
        String url = data.getUrl();
        LogUtils.e("0404--url " + url);
        // The local file name is the last 10 characters of the url; shorter urls get no video
        // path, and the state 1 branch names their file after the whole url.
        if (url.length() >= 10) {
            data.setVideoPath(MyFileUtils.getDiskCacheDir(XApplication.getInstance()
                    .getApplicationContext()) + "/" + url.substring
                    (url.length() - 10));

        }

        // A recycled cell may come from a downloaded item, whose overlay was hidden.
        rlDown.setVisibility(View.VISIBLE);
        switch (statue) {
            //下载
            case 1:
                newStatue = 1;
                task = OkDownload.request(url, OkGo.get(data.getUrl()))
                        .fileName(url.substring(Math.max(0, url.length() - 10)))
                        .save().register(new LogDownLoadListener(url, this, data));
                break;
            case 2:
                //等待
                newStatue = 2;
                Progress progress = DownloadManager.getInstance().get(url);
                // Restoring is skipped if a task already exists on this holder; bind drops the
                // tasks of an earlier item, so it is this item's own.
                if (!Utils.notNull(task)) {
                    restore = OkDownload.restore(progress);
                    restore.register(new LogDownLoadListener(url, this, data));
                }
                ivDown.setVisibility(View.GONE);
                ivPause.setVisibility(View.GONE);
                ivWait.setVisibility(View.VISIBLE);
                // The fraction is cut, not rounded, to a whole percent: 0.456 gives (int) 45.6 =
                // 45, shown as "45%".
                tvContent.setText((int) (progress.fraction * 100) + "%");
                break;
            case 3:
                //下载中
                newStatue = 3;
                ivDown.setVisibility(View.GONE);
                ivPause.setVisibility(View.VISIBLE);
                ivWait.setVisibility(View.GONE);
                // Reads the download manager's progress again for this url, the same way as the
                // waiting branch.
                tvContent.setText((int) (DownloadManager.getInstance().get(url).fraction * 100) + "%");
                break;
            case 4:
                //下载完成
                newStatue = 4;
                rlDown.setVisibility(View.GONE);
                break;
        }

        // The listener is one field object, so it reads newStatue, task and the views as left by
        // the latest bind.
        rlDown.setOnClickListener(listener);
        // A new listener is set on each bind, capturing this bind's item and machine data.
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XApplication.onEvent("monitor_ipc_live_tagvideo_record");
                VideoActivity.startActivity(context, data, machineData);
            }
        });
    }

    public void refresh(Progress progress) {
        tvContent.setText((int) (progress.fraction * 100) + "%");
        // Makes the grid call getView again, which rebinds its cells with current item statuses.
        adapter.notifyDataSetChanged();
    }

    public void hide() {
        rlDown.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets only the state and icons; unlike the state 3 click, it writes no status to the item or
     * the database.
     */
    public void pause() {
        newStatue = 2;
        ivDown.setVisibility(View.GONE);
        ivWait.setVisibility(View.VISIBLE);
        ivPause.setVisibility(View.GONE);
        if (Utils.notNull(restore)) {
            restore.pause();
        }
        if (Utils.notNull(task)) {
            task.pause();
        }
    }

}
