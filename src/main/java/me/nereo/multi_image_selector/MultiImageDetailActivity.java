/*
 * Shows every image of one folder in a swipeable pager, lets the user tick or untick the image on
 * screen up to a maximum, and returns the choices to the calling screen. The caller passes the
 * folder's images, the picked paths and the picked Image objects. The checkbox and the complete
 * button update the path list and the Image list together, and both lists go back in the result.
 * Swiping only redraws the checkbox and title from the path list. Both exits return RESULT_OK, and
 * the SEND flag tells the caller whether complete was pressed.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.example.imageselector.R;

import java.util.ArrayList;

import me.nereo.multi_image_selector.adapter.LocalImagePagerAdapter;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.listener.OnPagerChangeAdapgter;

/**
 * 查看大图并勾选图片的activity
 */
public class MultiImageDetailActivity extends AppCompatActivity {
    private ViewPager mViewPager;
    private ImagePagerAdapter mImagePagerAdapter;
    private Toolbar mToolbar;
    private Button mCompleteBtn;
    private CheckBox mCheckBox;

    /**
     * Intent extra keys; PICK_DATA, PICK_IMAGE and SEND also name the entries of the result
     * intent.
     */
    public static final String PICK_IMAGE = "PICK_IMAGE";

    public static final String FOLDER_NAME = "FOLDER_NAME";

    public static final String PHOTO_BEGIN = "PHOTO_BEGIN";

    public static final String PICK_DATA = "PICK_DATA";

    public static final String ALL_DATA = "ALL_DATA";

    public static final String EXTRA_MAX = "EXTRA_MAX";

    public static final String SEND = "send";

    /**记录已选中的图片路径*/
    private ArrayList<String> mPickPhotos;
    /**当前文件夹下的所有图片*/
    private ArrayList<Image> mAllPhotos;
    /**
     * Image objects picked so far, toggled on the same click as mPickPhotos so the two lists
     * describe the same choice.
     */
    private ArrayList<Image> mSelectedImage;
    private String mFolderName;

    /**
     * Upper bound on picks, 1 when the caller sends none.
     */
    private int mMaxPick;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NO_ACTIONBAR);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_pager);

        mCompleteBtn = findViewById(R.id.complete);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        Intent intent = getIntent();
        // PICK_DATA, ALL_DATA and PICK_IMAGE must all be supplied; a missing one leaves its field
        // null and the first size() call on it throws.
        mPickPhotos = (ArrayList<String>) intent.getSerializableExtra(PICK_DATA);
        mAllPhotos = (ArrayList<Image>) intent.getSerializableExtra(ALL_DATA);
        mSelectedImage = (ArrayList<Image>) intent.getSerializableExtra(PICK_IMAGE);
        int currentItem = intent.getIntExtra(PHOTO_BEGIN, 0);
        mMaxPick = intent.getIntExtra(EXTRA_MAX, 1);
        mFolderName = intent.getStringExtra(FOLDER_NAME);

        // Replaced by the position title as soon as updatePageDisplay runs below.
        setTitle(mFolderName);

        this.mCheckBox = findViewById(R.id.checkbox);

        this.mViewPager = findViewById(R.id.view_pager);
        // Keeps three pages on each side of the current one alive, so nearby images are not
        // reloaded on every swipe.
        this.mViewPager.setOffscreenPageLimit(3);
        this.mImagePagerAdapter = new ImagePagerAdapter(this.mAllPhotos);
        this.mViewPager.setAdapter(this.mImagePagerAdapter);

        this.mViewPager.addOnPageChangeListener(new OnPagerChangeAdapgter() {
            @Override
            public void onPageSelected(int pos) {
                updatePageDisplay(pos);
            }
        });

        this.mCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = MultiImageDetailActivity.this.mViewPager.getCurrentItem();
                String imgPath = getImagePath(pos);
                CheckBox cb = (CheckBox) v;
                // The checkbox has already flipped when onClick runs, so isChecked() is the state
                // the user asked for.
                if (cb.isChecked()) {
                    //选择
                    //判断个数
                    if (mPickPhotos.size() >= mMaxPick) {
                        cb.setChecked(false);
                        String tip =  String.format("最多只能选择%d张", mMaxPick);
                        Toast.makeText(MultiImageDetailActivity.this, tip, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    addPicked(imgPath);
                } else {
                    //取消
                    removePicked(imgPath);
                }
                // Runs for both tick and untick, because select toggles the Image in or out of
                // mSelectedImage.
                select(mAllPhotos.get(pos));

                updateDataPickCount();
            }
        });

        updateDataPickCount();

        this.mViewPager.setCurrentItem(currentItem);
        // Called directly so the checkbox and title match the start page even if no page-change
        // event arrives for it.
        updatePageDisplay(currentItem);

        mCompleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing complete with nothing picked picks the image on screen, so at least
                // that image is returned.
                if(mSelectedImage.size() == 0) {
                    Image image = mAllPhotos.get(mViewPager.getCurrentItem());
                    addPicked(image.path);
                    select(image);
                }
                selectAndSend(true);
            }
        });
    }

    /**
     * Toggles membership with contains and remove, which compare through Image's equals; calling
     * it twice for the same image leaves the list as it was.
     */
    private void select(Image image) {
        if(mSelectedImage.contains(image)) {
            mSelectedImage.remove(image);
        } else {
            mSelectedImage.add(image);
        }
    }

    @Override
    public void onBackPressed() {
        // 点击返回不自动选择
        selectAndSend(false);
    }


    /**
     * Packs both pick lists and the send flag into the result and closes; sendTo is true only from
     * the complete button.
     */
    private void selectAndSend(boolean sendTo) {
        Intent data = new Intent();
        data.putExtra(PICK_DATA, mPickPhotos);
        data.putExtra(PICK_IMAGE, mSelectedImage);
        data.putExtra(SEND, sendTo);
        setResult(RESULT_OK, data);

        finish();
    }


    /**
     * Shows the pick count on the complete button, for example 3 picked of 9 gives 完成(3/9); with
     * none picked it shows just 完成.
     */
    private void updateDataPickCount() {
        if (mPickPhotos.size() > 0) {
            String tip =  String.format("完成(%d/%d)", mPickPhotos.size(), mMaxPick);
            mCompleteBtn.setText(tip);
        } else {
            mCompleteBtn.setText("完成");
        }
    }


    /**
     * Skips paths already present, so a path is stored at most once.
     */
    private void addPicked(String path) {
        if (!isPicked(path)) {
            mPickPhotos.add(path);
        }
    }

    /**
     * Removes the first equal path; an absent path leaves the list unchanged.
     */
    private void removePicked(String path) {
        mPickPhotos.remove(path);
    }

    private boolean isPicked(String path) {
        return mPickPhotos.contains(path);
    }


    private void updatePageDisplay(int pos) {
        // 判断选择
        String imgPath = getImagePath(pos);
        boolean isPick = isPicked(imgPath);
        // setChecked does not fire the click listener, so syncing the checkbox here never changes
        // the pick lists.
        this.mCheckBox.setChecked(isPick);

        // The page index is zero-based, so page 0 of 12 images reads "   1/12".
        setTitle("   " + (pos + 1) + "/" + mAllPhotos.size());
    }

    private String getImagePath(int pos) {
        return mAllPhotos.get(pos).path;
    }

    /**
     * Feeds each Image's path field to the shared pager adapter.
     */
    private static class ImagePagerAdapter extends LocalImagePagerAdapter<Image> {

        public ImagePagerAdapter(ArrayList<Image> photos) {
            super(photos);
        }

        @Override
        protected String getItemPath(Image item) {
            return item.path;
        }
    }


}
