/*
 * List-item video player built on StandardGSYVideoPlayer that adds a pause toggle, a tap area
 * forwarded to a ListVideoClickListener, a load-failure overlay that retries when tapped, an
 * offline overlay with its own image, and a cover thumbnail. init binds the views of
 * video_layout_cover and wires the click handlers, and the later methods use those bound fields.
 * loadCoverImage records the cover URL and placeholder so that startWindowFullscreen can load the
 * same cover into the fullscreen player the superclass returns.
 */
package com.lorvevio.moblie.yitu.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.listener.ListVideoClickListener;
import com.lorvevio.moblie.yitu.utils.GlideHelper;
import com.lorvevio.moblie.yitu.utils.Utils;

public class ListDemoVideoPlayer extends StandardGSYVideoPlayer {
    private Context context;

    public ListDemoVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ListDemoVideoPlayer(Context context) {
        super(context);
    }

    public ListDemoVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String url;
    ImageView mCoverImage;
    private ImageView ivPause, ivCover;
    private View viewClick;
    String mCoverOriginUrl;//mCover的原画路径
    int mDefaultRes;

    private RelativeLayout rlLoadingFail, rlOffline;

    @Override
    protected void init(Context context) {
        super.init(context);
        // The context kept here is the one showOffline passes to the image loader.
        this.context = context;
        mCoverImage = findViewById(R.id.thumbImage);
        ivPause = findViewById(R.id.iv_pause);
        viewClick = findViewById(R.id.view_click);
        rlLoadingFail = findViewById(R.id.rl_loading_fail);
        rlOffline = findViewById(R.id.rl_offline);
        ivCover = findViewById(R.id.iv_cover);
        ivPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the underlying media player: if it is playing, pause and show the play
                // icon; otherwise resume through clickStartIcon and show the pause icon.
                if (manager.getMediaPlayer().isPlaying()) {
                    manager.onPause();
                    ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_play));
                } else {
                    clickStartIcon();

                    ivPause.setImageDrawable(getResources().getDrawable(R.drawable.common_video_pause));
                }
            }
        });
        viewClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnVideoClick supplies a listener.
                if (Utils.notNull(listVideoClickListener)) {
                    listVideoClickListener.onVideoClickListener();
                }
            }
        });
        rlLoadingFail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay before restarting so a successful retry isn't covered; a new
                // error shows it again through onError.
                rlLoadingFail.setVisibility(GONE);
                startPlayLogic();
            }
        });
    }

    private ListVideoClickListener listVideoClickListener;

    public void setOnVideoClick(ListVideoClickListener listVideoClickListener) {
        this.listVideoClickListener = listVideoClickListener;
    }

    public ImageView getIvPause() {
        return ivPause;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
    }


    public void loadCoverImage(String url, int res) {
        // Both values are kept so startWindowFullscreen can repeat the same load on the fullscreen
        // player.
        this.mCoverOriginUrl = url;
        this.mDefaultRes = res;
        GlideHelper.getInstance().showImage(getContext(), mCoverOriginUrl, mDefaultRes, mCoverImage);
    }

    public void setHideState(boolean isHide) {
        // Sets the isHide flag inherited from the base player.
        this.isHide = isHide;
    }

    @Override
    public void onError(int what, int extra) {
        // Shows the failure overlay before the base class handles the error; tapping it retries
        // playback.
        rlLoadingFail.setVisibility(VISIBLE);
        super.onError(what, extra);
    }


    public void showOffline(String url) {
        rlOffline.setVisibility(VISIBLE);
        GlideHelper.getInstance().showImage(context, url, ivCover);
    }

    public ImageView getIvCover() {
        return ivCover;
    }

    public void hideOffline() {
        rlOffline.setVisibility(GONE);
    }

    public void showError() {
        rlLoadingFail.setVisibility(VISIBLE);
    }

    public void hideError() {
        rlLoadingFail.setVisibility(GONE);
    }

    //------------------------------------------------全屏默认使用本页面的进行原画加载----------------------------------------------------
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast needs the superclass to build the fullscreen player as this class; that player
        // has its own views, so the cover is loaded into it again.
        ListDemoVideoPlayer player = (ListDemoVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);

        player.loadCoverImage(mCoverOriginUrl, mDefaultRes);//当处于全屏模式，把原画地址传过去
        return player;
    }
}
