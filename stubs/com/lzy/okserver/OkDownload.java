// Replacement for the OkServer download manager, written from this project's calls: makes
// DownloadTasks that save into its folder and run on its thread pool.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    // Unbounded queue: the core size is the number of downloads that run at once.
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, Integer.MAX_VALUE,
            60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private String folder;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    /** A new task fetching request's url into the folder, named after the url's last segment. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        Progress progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = INSTANCE.folder;
        progress.fileName = progress.url.substring(progress.url.lastIndexOf('/') + 1);
        return new DownloadTask(progress);
    }

    /** A task that carries on from a saved progress record. */
    public static DownloadTask restore(Progress progress) {
        return new DownloadTask(progress);
    }
}
