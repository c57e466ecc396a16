/*
 * Responds to OkServer download callbacks for one PhotoVideoData item, keeping three things in
 * step: the item's in-memory status, its matching PicDataBase row stored through greenDAO, and a
 * VideoDownLoadViewHolder that shows progress. The constructor looks the row up by the item's id
 * once, and every later callback updates that cached row instead of querying again. Start sets
 * status 3, error sets 2 and finish sets 4, each written to the row when it exists and always to
 * the item. Removal does nothing.
 */
package com.lorvevio.moblie.yitu.down;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.adapter.VideoDownLoadViewHolder;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;
import com.lorvevio.moblie.yitu.greendao.PicDataBase;
import com.lorvevio.moblie.yitu.greendao.PicDataBaseDao;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.io.File;

public class LogDownLoadListener extends DownloadListener {

    private VideoDownLoadViewHolder viewHolder;

    private PhotoVideoData data;

    private PicDataBase unique;

    private PicDataBaseDao picDataBaseDao;

    @SuppressWarnings("unchecked")
    public LogDownLoadListener(Object tag, VideoDownLoadViewHolder viewHolder, PhotoVideoData data) {
        super(tag);
        this.data = data;
        this.viewHolder = viewHolder;

        picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();
        // The lookup may give null when no row has this id, so each callback guards the row with
        // Utils.notNull while still updating data.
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
        // Progress goes straight to the view holder; neither the row nor the item's status changes
        // here.
        viewHolder.refresh(progress);
    }

    @Override
    public void onError(Progress progress) {
        // status 2: waiting / paused
        if (Utils.notNull(unique)){
            unique.setStatus(2);
            picDataBaseDao.update(unique);
        }

        data.setStatue(2);
        ToastUtils.toast(XApplication.getInstance().getApplicationContext(), "下载出错,请稍后再试");

        viewHolder.pause();

    }

    @Override
    public void onFinish(File file, Progress progress) {
        viewHolder.hide();
        // status 4: downloaded
        if (Utils.notNull(unique)) {
            unique.setStatus(4);
            unique.setVideoPath(data.getVideoPath());
            picDataBaseDao.update(unique);
            // This toast sits inside the row check, so with no row the download finishes silently
            // while data still becomes 4.
            ToastUtils.toast(XApplication.getInstance().getApplicationContext(), "下载完成");
        }
        data.setStatue(4);



    }

    @Override
    public void onRemove(Progress progress) {

    }
}
