// Stand-in for the LiteAV live player: no decoding. startPlay accepts any non-empty url and posts
// on the main thread the play events a stream gives (live: 2001, 2002, 2003, 2004; VOD types:
// 2003, 2004, then 2005 progress each second of a notional 30 s clip and 2006 at its end); the
// view shows a plain coloured surface; snapshot hands back a plain frame naming the stream;
// startRecord/stopRecord write a small file and a JPEG cover into the cache dir.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    /** Length in seconds that the stand-in gives every VOD stream. */
    private static final int VOD_DURATION = 30;
    private static final int SURFACE_COLOR = 0xFF37474F;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView view;
    private ITXLivePlayListener listener;
    private TXRecordCommon.ITXVideoRecordListener recordListener;
    /** The started stream, null when stopped. */
    private String url;
    private boolean vod;
    private boolean playing;
    /** Seconds played of a VOD stream. */
    private int progress;
    private File recordFile;
    private String recordUrl;
    private long recordStart;

    public TXLivePlayer(Context context) {
        this.context = context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    // The stand-in draws plain frames and plays no sound: render mode, rotation and mute change nothing.
    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setMute(boolean mute) {
    }

    /**
     * Types 2, 3, 4 and 6 are VOD (FLV, HLS, MP4 and local file); 0, 1 and 5 are live.
     *
     * @return 0 when the url is taken, -1 for an empty url
     */
    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        stopPlay(false);
        this.url = url;
        vod = type == 2 || type == PLAY_TYPE_VOD_HLS || type == PLAY_TYPE_VOD_MP4 || type == 6;
        progress = 0;
        playing = true;
        handler.post(begin);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacks(begin);
        handler.removeCallbacks(tick);
        url = null;
        playing = false;
        if (clearLastFrame && view != null) {
            view.setBackground(null);
        }
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (url != null && !playing) {
            playing = true;
            event(2004, new Bundle());
            if (vod) {
                handler.postDelayed(tick, 1000);
            }
        }
    }

    /**
     * @param time seconds; only a VOD stream moves
     */
    public void seek(int time) {
        if (vod) {
            progress = Math.max(0, Math.min(time, VOD_DURATION));
        }
    }

    /**
     * Hands back on the main thread a frame of the view's size, or null when nothing is started.
     */
    public void snapshot(final ITXSnapshotListener listener) {
        final Bitmap bmp = url == null ? null : frame(url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshot(bmp);
            }
        });
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        recordListener = listener;
    }

    /**
     * @return 0 when recording starts, -1 when nothing plays, a recording runs, or the file can't
     * be written
     */
    public int startRecord(int recordType) {
        if (!playing || recordFile != null) {
            return -1;
        }
        File file = new File(context.getCacheDir(), "TXUGCRecord_" + System.currentTimeMillis() + ".mp4");
        try {
            write(file, "stand-in recording of " + url + "\n", false);
        } catch (IOException e) {
            return -1;
        }
        recordFile = file;
        recordUrl = url;
        recordStart = System.currentTimeMillis();
        return 0;
    }

    /**
     * Finishes the file, writes its JPEG cover next to it and reports onRecordComplete on the main
     * thread.
     *
     * @return 0, or -1 when no recording runs
     */
    public int stopRecord() {
        if (recordFile == null) {
            return -1;
        }
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        File cover = new File(recordFile.getParent(), recordFile.getName().replace(".mp4", ".jpg"));
        OutputStream out = null;
        try {
            write(recordFile, "length " + (System.currentTimeMillis() - recordStart) + " ms\n", true);
            out = new FileOutputStream(cover);
            frame(recordUrl).compress(Bitmap.CompressFormat.JPEG, 90, out);
            result.retCode = 0;
            result.videoPath = recordFile.getPath();
            result.coverPath = cover.getPath();
        } catch (IOException e) {
            result.retCode = -1;
            result.descMsg = e.toString();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        recordFile = null;
        final TXRecordCommon.ITXVideoRecordListener l = recordListener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onRecordComplete(result);
                }
            });
        }
        return 0;
    }

    private final Runnable begin = new Runnable() {
        @Override
        public void run() {
            if (!vod) {
                event(2001, new Bundle()); // connected
                event(2002, new Bundle()); // stream begins
            }
            if (view != null) {
                view.setBackgroundColor(SURFACE_COLOR);
            }
            event(2003, new Bundle()); // first frame
            event(2004, new Bundle()); // play begins
            if (vod && playing) {
                handler.removeCallbacks(tick);
                handler.post(tick);
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Bundle param = new Bundle();
            param.putInt("EVT_PLAY_PROGRESS", progress);
            param.putInt("EVT_PLAY_DURATION", VOD_DURATION);
            param.putInt("EVT_PLAY_DURATION_MS", VOD_DURATION * 1000);
            param.putInt("EVT_PLAYABLE_DURATION_MS", VOD_DURATION * 1000);
            if (progress >= VOD_DURATION) {
                playing = false;
                event(2005, param);
                event(2006, new Bundle()); // end
            } else {
                progress++;
                handler.postDelayed(this, 1000);
                event(2005, param);
            }
        }
    };

    private void event(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(event, param);
        }
    }

    /** A plain frame: the surface colour with the stream's last path segment written on it. */
    private Bitmap frame(String label) {
        int w = view != null && view.getWidth() > 0 ? view.getWidth() : 640;
        int h = view != null && view.getHeight() > 0 ? view.getHeight() : 360;
        String name = Uri.parse(label).getLastPathSegment();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(SURFACE_COLOR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 10f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(name != null ? name : label, w / 2f, h / 2f, paint);
        return bmp;
    }

    private static void write(File file, String text, boolean append) throws IOException {
        OutputStream out = new FileOutputStream(file, append);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
