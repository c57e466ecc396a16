/*
 * Plays a fixed RTMP stream in a StarVideoView and saves snapshots taken from it. The builder
 * wires the view to a StarVideoManger and to a snapshot click listener. A snapshot click creates a
 * target file and posts it to mHandler, which registers a save listener that writes the returned
 * bitmap to that file and shows a toast with the outcome. Tapping the bound text view pauses the
 * player, and onDestroy stops it.
 */
package com.lorvevio.moblie.yitu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.shuyu.gsyvideoplayer.utils.FileUtils;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.startcideo.PicClickListener;
import com.lorvevio.moblie.yitu.startcideo.SavePicListener;
import com.lorvevio.moblie.yitu.startcideo.StarVideoBuilder;
import com.lorvevio.moblie.yitu.startcideo.StarVideoManger;
import com.lorvevio.moblie.yitu.startcideo.StarVideoView;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.lorvevio.moblie.yitu.utils.ToastUtils;

import java.io.File;

public class TestActivity extends BaseActivity {
    /**
     * The only message code mHandler acts on; other codes go straight to the superclass.
     */
    private static final int INSERT_SUCCESS = 1;
    @BindView(R.id.star_view)
    StarVideoView starView;
    @BindView(R.id.tv_quanping)
    TextView tvQuanping;
    /**
     * Created in initData; onViewClicked and onDestroy both assume it is already set.
     */
    private StarVideoManger manger;
    private PicClickListener picClickListener = new PicClickListener() {
        @Override
        public void onPicClickListener() {
            // An empty id and name are passed on to MyFileUtils.storeFile.
            screenPic("", "");
        }
    };
    /**
     * Sets the save listener for the file screenPic made, ahead of the snapshot callback.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INSERT_SUCCESS) {
                final File file = (File) msg.obj;
                // The file is only bound to a save listener here; the bitmap is written when the
                // view calls back with a snapshot.
                starView.setSavePicListener(new SavePicListener() {
                    @Override
                    public void onSavePicListener(Bitmap bitmap, boolean isSuccess) {
                        // Only a successful snapshot is written to the file; otherwise only the
                        // failure toast is shown.
                        if (isSuccess) {
                            FileUtils.saveBitmap(bitmap, file);
                            ToastUtils.toast(TestActivity.this, getResources().getString(R.string.save_success));
                        } else {
                            ToastUtils.toast(TestActivity.this, getResources().getString(R.string.screenshot_failed));
                        }
                    }
                });
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_test;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViewEvents() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StarVideoBuilder builder = new StarVideoBuilder();
        manger = new StarVideoManger();
        // The stream starts muted, and build attaches the configured player and listeners to
        // starView.
        builder.setUrl("rtmp://live.hkstv.hk.lxdns.com/live/hks")
                .setType(0)
                .setMute(true)
                .setManger(manger)
                .setPicClickListener(picClickListener)
                .build(starView);
    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected void onLeftBaseClick() {

    }

    @Override
    protected void onRightBaseClick() {

    }

    @OnClick(R.id.tv_quanping)
    public void onViewClicked() {
        // Only pauses the player; nothing in this class resumes it.
        manger.onPause();
    }

    private void screenPic(final String deviceId, final String deviceName){
        // The file is made here, before the view asks the player for the frame, so INSERT_SUCCESS
        // reaches mHandler ahead of the snapshot and the save listener is set when it comes back.
        File file = MyFileUtils.storeFile(deviceId, deviceName);
        // The message is handled on the looper mHandler was created with, the thread that built
        // the activity.
        Message msg = new Message();
        msg.obj = file;
        msg.what = INSERT_SUCCESS;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the player is stopped.
        manger.onStop();
    }
}
