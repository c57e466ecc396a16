// Stand-in for the Umeng share action: no share platform is installed in this world, so share()
// reports onStart and then onError ("not installed") on the main thread, unless a test has set
// another outcome with setResultForTest.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static final int OUTCOME_NOT_INSTALLED = 0;
    public static final int OUTCOME_RESULT = 1;
    public static final int OUTCOME_CANCEL = 2;

    private static int outcome = OUTCOME_NOT_INSTALLED;

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /** Only tests call this: the outcome every later share reports. */
    public static void setResultForTest(int result) {
        outcome = result;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * These media and text calls drop their arguments here, whereas Umeng's ShareAction puts them
     * into the shared content.
     */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final int result = outcome;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (result == OUTCOME_RESULT) {
                    listener.onResult(platform);
                } else if (result == OUTCOME_CANCEL) {
                    listener.onCancel(platform);
                } else {
                    listener.onError(platform, new IllegalStateException("The " + platform + " app is not installed"));
                }
            }
        });
    }
}
