// Replacement for the novate HTTP library's file callback, written from this project's calls:
// saves the response body as destFileDir/destFileName, reporting progress on the main thread.
package com.tamic.novate.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.ResponseBody;

public abstract class RxFileCallBack extends ResponseCallback<File, ResponseBody> {

    private final String destFileDir;
    private final String destFileName;
    private Object tag;

    public RxFileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onStart(Object tag) {
        this.tag = tag;
    }

    public void onCompleted(Object tag) {
    }

    public abstract void onNext(Object tag, File file);

    public abstract void onProgress(Object tag, float fraction, long current, long total);

    @Override
    public File onHandleResponse(ResponseBody body) throws Exception {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        Handler main = new Handler(Looper.getMainLooper());
        final long total = body.contentLength();
        byte[] buf = new byte[8192];
        long current = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                final long now = current;
                main.post(() -> onProgress(tag, total > 0 ? (float) now / total : 0f, now, total));
            }
        }
        return file;
    }

    @Override
    public void onNext(Object tag, Call call, File file) {
        onNext(tag, file);
        onCompleted(tag);
    }
}
