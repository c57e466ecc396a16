/*
 * Binds one PhotoVideoData item's download state to a row of views. It looks up the item's
 * database record, creates or restores an OkDownload task according to the item's status code (1
 * default, 2 paused, 3 downloading, 4 error), and shows the matching icon and percentage. It then
 * installs a click listener that moves the status on. The one-element arrays picHolder and
 * statueHolder are written here and read by the listener, so the status seen on each click is the
 * one left by the previous click. pause is the shared step that stops whichever task exists.
 */
package com.lorvevio.moblie.yitu.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.adapter.PhotoVideoAdapter;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;
import com.lorvevio.moblie.yitu.down.PhoneVideoDownLoadListener;
import com.lorvevio.moblie.yitu.greendao.PicDataBase;
import com.lorvevio.moblie.yitu.greendao.PicDataBaseDao;

import java.io.File;

public class DownLoadUtils {


    public static void downLoadTask(final PicDataBase[] picHolder, final PicDataBaseDao picDataBaseDao,
                                    final PhotoVideoData data, final int [] statueHolder,
                                    DownloadTask task, DownloadTask restoreTask,
                                    final TextView textView, final View includeLefft,
                                    final ImageView ivDownLeft, final ImageView ivPauseLeft,
                                    final ImageView ivWaitLeft, final PhotoVideoAdapter adapter) {
        // unique() returns the single record with this id, or null when none exists; the click
        // handler checks for null before updating.
        picHolder[0] = picDataBaseDao.queryBuilder()
                .where(PicDataBaseDao.Properties.Id.eq(data.getId())).build().unique();
        // The tasks are held in one-element arrays so the switch below can replace them while the
        // references stay final.
        final DownloadTask[] taskLeft = {task};
        final DownloadTask[] restoreLeft = {restoreTask};

        //根据状态，设置View
        final int status = data.getStatue();
        String url = data.getUrl();
        //为data设置一个视频路径，以备后用
        String pathName = MyFileUtils.getDiskCacheDir(XApplication.getInstance().getApplicationContext()) +
                "/" + url.substring(Math.max(0, url.length() - 10));
        data.setVideoPath(pathName);

        switch (status) {
            case 1: {
                statueHolder[0] = 1;
                //默认状态，创建下载任务
                taskLeft[0] = OkDownload.request(url, OkGo.<File>get(data.getUrl()))
                        .fileName(url.substring(Math.max(0, url.length() - 10)))
                        .save()
                        .register(new PhoneVideoDownLoadListener(url,
                                data, textView, includeLefft,
                                ivDownLeft, ivPauseLeft, ivWaitLeft, taskLeft[0], restoreLeft[0],adapter));
            }
            break;
            case 2: {//已暂停
                statueHolder[0] = 2;
                //根据url恢复下载任务，状态变为等待

                Progress progress = DownloadManager.getInstance().get(url);
                // A task is restored from the stored progress only when the caller passed no task.
                if(!Utils.notNull(taskLeft[0])){
                    restoreLeft[0] = OkDownload.restore(progress);
                    restoreLeft[0].register(new PhoneVideoDownLoadListener(url,
                            data, textView, includeLefft,
                            ivDownLeft, ivPauseLeft, ivWaitLeft, taskLeft[0], restoreLeft[0],adapter));
                }
                ivDownLeft.setVisibility(View.GONE);
                ivPauseLeft.setVisibility(View.GONE);
                ivWaitLeft.setVisibility(View.VISIBLE);
                //根据url，获得数据库数据中的进度赋值
                textView.setText((int) (progress.fraction * 100) + "%");
            }
            break;
            case 3: {//下载中，显示暂停图标，设置进度
                statueHolder[0] = 3;
                ivDownLeft.setVisibility(View.GONE);
                ivPauseLeft.setVisibility(View.VISIBLE);
                ivWaitLeft.setVisibility(View.GONE);
                Progress progress = DownloadManager.getInstance().get(url);
                textView.setText((int) (progress.fraction * 100) + "%");
            }
            break;
            case 4:{//错误，设置隐藏
                statueHolder[0] = 4;
                includeLefft.setVisibility(View.GONE);
            }
            break;
            default:
            break;
        }
        // Final copies are taken after the switch, so the listener uses the tasks created or
        // restored above rather than the original arguments.
        final DownloadTask finalTaskLeft = taskLeft[0];
        final DownloadTask finalRestoreLeft = restoreLeft[0];
        includeLefft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch reads statueHolder at click time, not status. Repeated clicks
                // therefore go 1 to 3, then 3 to 2, then 2 to 3, and so on.
                switch (statueHolder[0]) {
                    case 1:
                        ivDownLeft.setVisibility(View.GONE);
                        ivWaitLeft.setVisibility(View.GONE);
                        ivPauseLeft.setVisibility(View.VISIBLE);
                        statueHolder[0] = 3;

                        finalTaskLeft.start();
                        break;
                    case 2: //暂停状态下点击继续，状态变为3
                        ivDownLeft.setVisibility(View.GONE);
                        ivWaitLeft.setVisibility(View.GONE);
                        ivPauseLeft.setVisibility(View.VISIBLE);
                        statueHolder[0] = 3;
                        //如果不为空才能够启动,无论恢复还是继续

                        if(Utils.notNull(finalRestoreLeft)){
                            finalRestoreLeft.start();
                        }
                        if(Utils.notNull(finalTaskLeft)){
                            finalTaskLeft.start();
                        }

                        break;
                    case 3:
                        // Paused status is written to both the database record and data, so the
                        // next bind of this item takes case 2.
                        statueHolder[0] = 2;
                        //更新数据库状态并暂停
                        if(Utils.notNull(picHolder[0])){
                            picHolder[0].setStatus(2);
                            picDataBaseDao.update(picHolder[0]);
                        }
                        data.setStatue(2);
                        pause(ivDownLeft, ivPauseLeft, ivWaitLeft, finalTaskLeft,finalRestoreLeft);
                        break;
                    case 4:
                        //点击消失
                        includeLefft.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Shows the wait icon, which is also the paused-state icon in case 2. Each non-null task is
     * then paused.
     */
    private static void pause(ImageView ivDownLeft, ImageView ivPauseLeft,
                             ImageView ivWaitLeft, DownloadTask taskLeft,DownloadTask restoreTask) {
        ivDownLeft.setVisibility(View.GONE);
        ivWaitLeft.setVisibility(View.VISIBLE);
        ivPauseLeft.setVisibility(View.GONE);
        if(Utils.notNull(restoreTask)){
            restoreTask.pause();
        }
        if(Utils.notNull(taskLeft)){
            taskLeft.pause();
        }

    }
}
