/*
 * Shows an image, given by its path, in a crop layout; on confirm it saves the cropped bitmap as a
 * JPEG in the app's external downloads folder. start launches it for a result and passes the path
 * in the imagePaths extra. initData loads that path, or closes at once if the path is missing or
 * empty. Each outcome is reported two ways: as the activity result, carrying the saved path under
 * dataTailorImage, and as a HeadPortraitEvent on the default EventBus, so listeners that are not
 * waiting for a result also hear of it.
 */
package com.lorvevio.moblie.yitu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.base.BaseActivity;
import com.lorvevio.moblie.yitu.custom.qcsimg.QCSImageLayout;
import com.lorvevio.moblie.yitu.data.events.HeadPortraitEvent;
import com.lorvevio.moblie.yitu.utils.ImageUtils;

import org.greenrobot.eventbus.EventBus;

public class HeadPortraitTailorActivity extends BaseActivity{

    @BindView(R.id.head_portait_tailor_close)
    TextView mHeadClose;
    @BindView(R.id.head_portait_tailor_complete)
    TextView mHeadComplete;
    @BindView(R.id.head_portrait_tailor_il)
    QCSImageLayout mImageLayout;

    /**
     * Path read from the launching intent; null or empty means there is nothing to crop.
     */
    private String imagePaths = null;
    @Override
    protected int getContentLayout() {
        return R.layout.activity_head_portrait_tailor;
    }

    @Override
    protected void onLeftBaseClick() {

    }

    @Override
    protected void onRightBaseClick() {

    }

    @Override
    protected void onAfreshRequest() {

    }

    @Override
    protected void initViewEvents() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        imagePaths = getIntent().getStringExtra("imagePaths");
        if (!TextUtils.isEmpty(imagePaths)){
            mImageLayout.setImageBitmap(imagePaths);
        }else{
            // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
            finish();
        }
    }

    @OnClick({R.id.head_portait_tailor_close,R.id.head_portait_tailor_complete})
    public void click(View view){
        switch (view.getId()){
            case R.id.head_portait_tailor_close:
                finish();
                break;
            case R.id.head_portait_tailor_complete:
                try {
                    // clip supplies the cropped region; the bitmap is recycled once it is saved,
                    // so it must not be touched after that.
                    Bitmap bitmap = mImageLayout.clip();
                    // The file name comes from the wall-clock time, so a later save, even after a
                    // restart, keeps the earlier portrait.
                    String finalUrl = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + System.currentTimeMillis() + ".jpg";
                    ImageUtils.saveBitmap(bitmap, finalUrl);
                    bitmap.recycle();
                    Intent intent = new Intent();
                    intent.putExtra("dataTailorImage", finalUrl);
                    setResult(RESULT_OK, intent);
                    // The event carries the same path as the result extra, so a subscriber gets
                    // what onActivityResult would.
                    EventBus.getDefault().post(new HeadPortraitEvent(finalUrl, RESULT_OK));
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                    EventBus.getDefault().post(new HeadPortraitEvent("", RESULT_CANCELED));
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    public static void start(Activity activity, String imagepaths){
        Intent itn = new Intent(activity, HeadPortraitTailorActivity.class);
        itn.putExtra("imagePaths", imagepaths);
        // Request code 2 is the value the calling activity's onActivityResult receives for this
        // screen.
        activity.startActivityForResult(itn, 2);

    }


}
