/*
 * Previews a list of image paths in a pager, lets the user delete the one on screen, and returns
 * the remaining paths. One of the two startForResult methods launches it; onCreate reads the list
 * and start index. The delete button edits that list and rebuilds the pager. Back returns the list
 * under select_result with RESULT_OK, and deleting the last remaining image returns at once with
 * an empty list.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.example.imageselector.R;

import java.util.ArrayList;

import me.nereo.multi_image_selector.adapter.LocalImagePagerAdapter;
import me.nereo.multi_image_selector.listener.OnPagerChangeAdapgter;

/**
 * 预览已选图片的activity，可删除图片
 */
public class MultiImagePreviewActivity extends AppCompatActivity {

    /**
     * Intent extra keys, written by startForResult and read back in onCreate.
     */
    private static final String START_POSITION = "START_POSITION";

    private static final String PICK_DATA = "PICK_DATA";
    private int mStartPosition;

    private ArrayList<String> mPickPhotos;
    private ImagePagerAdapter mImagePagerAdapter;
    private Toolbar mToolbar;
    private ViewPager mViewPager;


    /**
     * Wraps a single path in a one-item list starting at index 0; a null or empty path starts
     * nothing.
     */
    public static void startForResult(final Activity activity,
                                      String path) {
        if(TextUtils.isEmpty(path)) {
            return;
        }
        ArrayList<String> pickPhotos = new ArrayList<>();
        pickPhotos.add(path);

        Intent intent = new Intent(activity, MultiImagePreviewActivity.class);
        intent.putExtra(PICK_DATA, pickPhotos);//需要预览的图片
        intent.putExtra(START_POSITION, 0);//从第几张开始预览
        // This entry point uses the fixed request code 9568, so its callers must match on that
        // value.
        activity.startActivityForResult(intent, 9568);
    }


    /**
     * Does nothing for a null or empty list, so onCreate always receives at least one path from
     * here.
     */
    public static void startForResult(final Activity activity,
                                      ArrayList<String> pickPhotos,
                                      int startPosition,
                                      final int requestCode) {

        if(pickPhotos == null || pickPhotos.size() == 0) {
            return;
        }

        Intent intent = new Intent(activity, MultiImagePreviewActivity.class);
        intent.putExtra(PICK_DATA, pickPhotos);//需要预览的图片
        intent.putExtra(START_POSITION, startPosition);//从第几张开始预览
        activity.startActivityForResult(intent, requestCode);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.NO_ACTIONBAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        Intent intent = getIntent();
        mPickPhotos = (ArrayList<String>) intent.getSerializableExtra(PICK_DATA);
        mStartPosition = intent.getIntExtra(START_POSITION, 0);

        mToolbar = findViewById(R.id.toolbar);
        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setOffscreenPageLimit(3);


        setSupportActionBar(mToolbar);

        this.mImagePagerAdapter = new ImagePagerAdapter(this.mPickPhotos);
        this.mViewPager.setAdapter(this.mImagePagerAdapter);

        View delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one image left, deleting empties the list and leaves the screen instead of
                // showing an empty pager.
                if(mPickPhotos.size() == 1) {
                    mPickPhotos.clear();
                    back();
                } else {
                    int current = mViewPager.getCurrentItem();
                    mPickPhotos.remove(current);
                    // A new adapter is set rather than notifying the old one, because
                    // PagerAdapter's default getItemPosition keeps existing pages and the deleted
                    // image would stay visible.
                    mImagePagerAdapter = new ImagePagerAdapter(mPickPhotos);
                    mViewPager.setAdapter(mImagePagerAdapter);
                    // Shows the previous image: deleting index 2 of 4 lands on index 1 of the
                    // remaining 3, and deleting index 0 shows the image that moved into index 0.
                    int showItem = current > 0 ? current - 1 : 0;
                    mViewPager.setCurrentItem(showItem);
                    // Refreshed here because the title counts the now shorter list.
                    updateTitleDiaplay();
                }
            }
        });


        this.mViewPager.addOnPageChangeListener(new OnPagerChangeAdapgter() {
            @Override
            public void onPageSelected(int pos) {
                updateTitleDiaplay();
            }
        });

        this.mViewPager.setCurrentItem(this.mStartPosition);
        updateTitleDiaplay();
    }


    /**
     * Adds one to the zero-based page, so the second of three images reads 2/3.
     */
    private void updateTitleDiaplay() {
        setTitle(this.mViewPager.getCurrentItem() +1  + "/" + mPickPhotos.size());
    }



    @Override
    public void onBackPressed() {
        // Back also returns the current list, so deletions made here are kept.
        back();
    }


    /**
     * Reports RESULT_OK with the possibly shortened list under select_result, a key different from
     * the PICK_DATA key used to start the screen.
     */
    private void back() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", mPickPhotos);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * Uses each string itself as the image path.
     */
    private static class ImagePagerAdapter extends LocalImagePagerAdapter<String> {
        public ImagePagerAdapter(ArrayList<String> photos) {
            super(photos);
        }

        @Override
        protected String getItemPath(String item) {
            return item;
        }


    }

}
