/*
 * Follows one PhotoVideoData item's OkServer download, storing its status in the item and in its
 * PicDataBase row while driving views passed in from an adapter row: a percent label, a container
 * view and three icons. The row is fetched once by id in the constructor and reused by every
 * callback. Start sets status 3; error sets 2, shows the waiting icon and pauses the given tasks;
 * finish sets 4 and hides the container; progress only rewrites the label. The progress, error and
 * finish callbacks each end by calling notifyDataSetChanged on the PhotoVideoAdapter so the list
 * rebinds.
 */
package com.lorvevio.moblie.yitu.down;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.adapter.PhotoVideoAdapter;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;
import com.lorvevio.moblie.yitu.greendao.PicDataBase;
import com.lorvevio.moblie.yitu.greendao.PicDataBaseDao;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.io.File;

public class PhoneVideoDownLoadListener extends DownloadListener {

    private TextView tvContent;
    private View include;
    private ImageView ivDown;
    private ImageView ivPause;
    private ImageView ivWait;
    /**
     * Both tasks are held only so onError can pause them; either may be null.
     */
    private DownloadTask task;
    private DownloadTask restore;
    private PhotoVideoAdapter adapter;

    private PhotoVideoData data;

    private PicDataBase unique;

    private PicDataBaseDao picDataBaseDao;

    @SuppressWarnings("unchecked")
    public PhoneVideoDownLoadListener(
            Object tag
            , PhotoVideoData data
            , TextView tvContent
            , View include
            , ImageView ivDown
            , ImageView ivPause
            , ImageView ivWait
            , DownloadTask task
            , DownloadTask restore
            , PhotoVideoAdapter adapter) {
        super(tag);
        this.data = data;
        this.tvContent = tvContent;
        this.include = include;
        this.ivDown = ivDown;
        this.ivPause = ivPause;
        this.ivWait = ivWait;
        this.task = task;
        this.restore = restore;
        this.adapter = adapter;

        picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();
        // May be null when no row has this id; the callbacks then update only data and the views.
        unique = picDataBaseDao.queryBuilder().where(PicDataBaseDao.Properties.Id.eq(data.getId())).build().unique();
    }

    @Override
    public void onStart(Progress progress) {

        // status 3: downloading
        if (Utils.notNull(unique)) {
            unique.setStatus(3);
            picDataBaseDao.update(unique);
        }

        data.setStatue(3);


    }

    @Override
    public void onProgress(Progress progress) {

        // Scales the fraction by 100 and truncates toward zero: 0.457 gives 45.7, shown as 45%.
        tvContent.setText((int) (progress.fraction * 100) + "%");
        // Every progress tick triggers a refresh of the whole adapter, not only this item's row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Progress progress) {
        // status 2: waiting / paused
        if (Utils.notNull(unique)) {
            unique.setStatus(2);
            picDataBaseDao.update(unique);
        }
        data.setStatue(2);
        ToastUtils.toast(XApplication.getInstance().getApplicationContext(), "下载出错,请稍后再试");
        // Swaps the icons so only the waiting icon is visible, matching status 2.
        ivDown.setVisibility(View.GONE);

        ivWait.setVisibility(View.VISIBLE);
        ivPause.setVisibility(View.GONE);

        // Each task that is present gets pause(); a null one is skipped.
        if (Utils.notNull(restore)) {
            restore.pause();
        }
        if (Utils.notNull(task)) {
            task.pause();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish(File file, Progress progress) {
        // Hides the progress container first; the three icons keep whatever visibility they had.
        include.setVisibility(View.GONE);

        // status 4: downloaded
        if (Utils.notNull(unique)) {
            unique.setStatus(4);
            // Copies the item's existing video path into the row; the File argument is not used
            // for it.
            unique.setVideoPath(data.getVideoPath());
            picDataBaseDao.update(unique);
            // The toast appears only when the row exists, while data moves to 4 either way.
            ToastUtils.toast(XApplication.getInstance().getApplicationContext(), "下载完成");
        }

        data.setStatue(4);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onRemove(Progress progress) {

    }
}
