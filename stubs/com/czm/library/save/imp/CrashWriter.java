// Replacement for the LogReport crash writer, written from this project's calls: writes each
// crash (time, thread, stack trace) as a text file into the log folder.
package com.czm.library.save.imp;

import android.content.Context;
import android.util.Log;

import com.czm.library.save.ISave;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashWriter implements ISave {

    private final String packageName;

    public CrashWriter(Context context) {
        packageName = context.getPackageName();
    }

    @Override
    public void writeCrash(Thread thread, Throwable ex, File dir) {
        Date now = new Date();
        dir.mkdirs();
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".txt");
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US).format(now));
            out.println("app: " + packageName);
            out.println("thread: " + thread.getName());
            out.println();
            ex.printStackTrace(out);
        } catch (IOException e) {
            Log.e("CrashWriter", "cannot write " + file, e);
        }
    }
}
