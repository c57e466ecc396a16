// Replacement for the OkServer download listener, written from this project's calls; a
// DownloadTask calls it on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class DownloadListener {

    /** The tag names the listener; nothing here reads it. */
    public DownloadListener(Object tag) {
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    /**
     * Never called in this stub, unlike OkServer's remove().
     */
    public abstract void onRemove(Progress progress);
}
