/*
 * Bound service that records the screen to a file. A caller binds, gets the service through
 * RecordBinder, gives it a MediaProjection with setMediaProject, may set size and dpi with
 * setConfig, then calls startRecord and stopRecord. startRecord configures MediaRecorder with a
 * surface video source and mirrors the screen onto that surface through a virtual display.
 * stopRecord stops the recorder, releases the display and the projection, and hands the file to
 * MyFileUtils.storeRecord with the device name. The recording flag rejects a second start or a
 * stop without a start.
 */
package com.lorvevio.moblie.yitu.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IBinder;
import android.widget.Toast;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 功能：录屏服务
 */

public class RecordService extends Service {
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;

    /**
     * Width and height default to 720 x 1080 and dpi to 0 until setConfig is called.
     */
    private int width = 720;

    private int height = 1080;
    private int dpi;


    private boolean recording;

    private String filePath;

    private String deviceName;//设备名称

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread serviceThread = new HandlerThread("service_thread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);

        serviceThread.start();

        recording = false;

        // One recorder is reused for every recording; reset after each stop or failed setup
        // returns it to its initial state so it can be configured again.
        mediaRecorder = new MediaRecorder();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must be called before startRecord, which returns false while no projection is set.
     */
    public void setMediaProject(MediaProjection mProjection) {


        mediaProjection = mProjection;

    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * The values are used at the next startRecord; a recording already running keeps its size.
     */
    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    public boolean startRecord(String deviceName) {
        // Returns false without touching the recorder when there is no projection or a recording
        // is running.
        if (mediaProjection == null || recording)
            return false;
        this.deviceName = deviceName;
        return initRecorder();
    }

    public boolean stopRecord() {
        if (!recording)
            return false;
        // The flag is cleared before stop(). stop() throws when no frame has reached the recorder,
        // e.g. a stop right after start; the recorder and display are released all the same, and
        // the file, which holds no video, is not stored.
        recording = false;
        boolean stopped = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        mediaRecorder.reset();
        // The virtual display is only created on Lollipop and later, so it is only released under
        // the same check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            virtualDisplay.release();
            // The field is not cleared here, so the next startRecord uses whichever projection
            // setMediaProject last supplied.
            mediaProjection.stop();
        }
        if (!stopped)
            return false;
        MyFileUtils.storeRecord("video", "", filePath,deviceName);
        Toast.makeText(getApplicationContext(), R.string.save_success_notice, Toast.LENGTH_SHORT ).show();
        return true;
    }
//    录制属性，录屏保存路径
    private boolean initRecorder() {
        // The setters run in the order MediaRecorder requires: sources, then output format, then
        // encoders, size, frame rate and output file, then prepare.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoFrameRate(30);
            // The name is the save directory plus the current time in milliseconds, for example
            // ".../ScreenRecord/<millis>.mp4".
            filePath = getSaveDirectory() + System.currentTimeMillis() + ".mp4";
            mediaRecorder.setOutputFile(filePath);
            // 5 * 1024 * 1024 = 5,242,880 bits per second.
            mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            try {
                mediaRecorder.prepare();
            } catch (IOException e) {
                // Reset returns the recorder to its initial state and recording stays false, so a
                // later startRecord can try again.
                mediaRecorder.reset();
                return false;
            }
            try {
                // AUTO_MIRROR mirrors the screen's content onto the recorder's input surface at
                // the configured size and dpi.
                virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", width, height, dpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            } catch (Exception e) {
                mediaRecorder.reset();
                return false;
            }
        }
        mediaRecorder.start();
        // The flag is set only once start() has returned, so a start that throws leaves the
        // service not recording.
        recording = true;
        return true;
    }

    /**
     * Returns the ScreenRecord folder under the disk cache path, with a trailing slash, creating
     * it if needed. Returns null when external storage is not mounted or the folder cannot be
     * created.
     */
    public String getSaveDirectory() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String rootDir = MyFileUtils.getDiskCacheAbsPath(getApplicationContext()) + "/ScreenRecord/";
            File file = new File(rootDir);
            if (!file.exists() && !file.mkdirs())
                return null;
            return rootDir;
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }
}
