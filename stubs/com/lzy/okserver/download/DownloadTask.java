// Replacement for the OkServer download task, written from this project's calls; hands on to
// OkHttp. Runs on OkDownload's thread pool, resumes a partial file with a Range request, and
// reports to its listeners on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    private final Progress progress;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    /** Keeps the progress record in DownloadManager, so the task can be restored by its tag. */
    public DownloadTask save() {
        // The record is kept only in memory in this stub, so it is lost when the process ends,
        // unlike OkServer, which stores it in its database.
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    public synchronized void start() {
        if (!running) {
            running = true;
            OkDownload.getInstance().getThreadPool().execute(this::download);
        }
    }

    /** Stops after the current chunk; start() carries on from there. */
    public void pause() {
        // Listeners get no call when the task pauses here; the loop just stops at the next chunk,
        // while OkServer reports a pause to its listeners.
        running = false;
    }

    private void download() {
        File file = new File(progress.folder, progress.fileName);
        post(0);
        boolean complete = false;
        try {
            long done = file.length() == progress.currentSize ? progress.currentSize : 0;
            Request.Builder request = new Request.Builder().url(progress.url);
            if (done > 0) {
                request.header("Range", "bytes=" + done + "-");
            }
            try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                if (response.code() != 206) {
                    done = 0;
                }
                ResponseBody body = response.body();
                progress.totalSize = body.contentLength() < 0 ? -1 : done + body.contentLength();
                file.getParentFile().mkdirs();
                byte[] buf = new byte[8192];
                int percent = -1;
                int n = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                    while (running && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        progress.currentSize = done;
                        if (progress.totalSize > 0) {
                            progress.fraction = (float) done / progress.totalSize;
                        }
                        if ((int) (progress.fraction * 100) != percent) {
                            percent = (int) (progress.fraction * 100);
                            post(1);
                        }
                    }
                }
                complete = n == -1;
            }
            if (complete) {
                running = false;
                progress.fraction = 1f;
                post(1);
                main.post(() -> {
                    for (DownloadListener l : listeners) l.onFinish(file, progress);
                });
            }
        } catch (IOException e) {
            running = false;
            post(2);
        }
    }

    /** 0: onStart, 1: onProgress, 2: onError, each on the main thread. */
    private void post(int what) {
        main.post(() -> {
            for (DownloadListener l : listeners) {
                if (what == 0) l.onStart(progress);
                else if (what == 1) l.onProgress(progress);
                else l.onError(progress);
            }
        });
    }
}
