// Replacement for the LogReport crash logger, written from this project's calls: init installs an
// uncaught-exception handler that saves each crash into the log folder (oldest files dropped past
// the cache size) and then hands on to the previous handler; upload mails the folder's files.
package com.czm.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.czm.library.save.ISave;
import com.czm.library.upload.ILogUpload;

import java.io.File;
import java.util.Arrays;

public class LogUtil {

    private static final LogUtil INSTANCE = new LogUtil();

    private long cacheSize = Long.MAX_VALUE;
    private File logDir;
    private boolean wifiOnly;
    private ISave saver;
    private ILogUpload upload;

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public LogUtil setCacheSize(long bytes) {
        cacheSize = bytes;
        return this;
    }

    /** A relative dir is read as on the device from its root, where "sdcard/" is external storage. */
    public LogUtil setLogDir(Context context, String dir) {
        File file = new File(dir);
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStorageDirectory(), dir.replaceFirst("^sdcard/", ""));
        }
        logDir = file;
        return this;
    }

    public LogUtil setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public LogUtil setLogSaver(ISave saver) {
        this.saver = saver;
        return this;
    }

    /** Only crashes are written here, so every level keeps them. */
    public LogUtil setLogLeve(int level) {
        return this;
    }

    public LogUtil setUploadType(ILogUpload upload) {
        this.upload = upload;
        return this;
    }

    public ILogUpload getUpload() {
        return upload;
    }

    public void init(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            saver.writeCrash(thread, ex, logDir);
            trim();
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        });
    }

    /** Mails the files in the log folder on a background thread (only on Wi-Fi if so set). */
    public void upload(Context context) {
        if (upload == null) {
            return;
        }
        if (wifiOnly) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI || !info.isConnected()) {
                return;
            }
        }
        final ILogUpload target = upload;
        new Thread(() -> {
            File[] files = logDir.listFiles(File::isFile);
            if (files == null || files.length == 0) {
                return;
            }
            try {
                target.sendFile(Arrays.asList(files));
            } catch (Exception e) {
                Log.e("LogUtil", "log upload failed", e);
            }
        }, "log-upload").start();
    }

    private void trim() {
        File[] files = logDir.listFiles(File::isFile);
        if (files == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; total > cacheSize && i < files.length - 1; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
