/*
 * Lists every image MediaStore reports whose file still exists, newest first, in a grid of cells a
 * third of the screen width high. In single mode a tap returns that one path at once. In multi
 * mode a tap opens MultiImageDetailActivity, the checkboxes add and remove picks, and the complete
 * button returns them. The optional first cell starts the camera; its photo goes into a new
 * MediaStore row and is added to the picks before the screen returns. mPickPhotos is the shared
 * state: the grid, the checkboxes, the button label and send all read it, and the detail screen
 * replaces it.
 */
package me.nereo.multi_image_selector;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.imageselector.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

/**
 * 选择图片的activity：以网格列出手机里的图片（MediaStore），单选时点一张即返回，多选时勾选至多
 * max 张后点完成返回；点图片可进入大图勾选（MultiImageDetailActivity）；可选第一格拍照。
 * 选中的路径以 "select_result" 返回。
 */
public class MultiImageSelectorActivity extends AppCompatActivity {

    /**
     * These keys must match what MultiImageSelector puts. EXTRA_RESULT is the key under which
     * callers read the chosen paths.
     */
    public static final String EXTRA_SHOW_CAMERA = "EXTRA_SHOW_CAMERA";
    public static final String EXTRA_MAX = "EXTRA_MAX";
    public static final String EXTRA_SINGLE = "EXTRA_SINGLE";
    public static final String EXTRA_ORIGIN = "EXTRA_ORIGIN";
    public static final String EXTRA_RESULT = "select_result";

    /**
     * The two request codes are told apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_DETAIL = 101;

    private Button mCompleteBtn;
    private GridView mGridView;
    private ImageGridAdapter mAdapter;

    private boolean mShowCamera;
    private int mMaxCount;
    private boolean mSingle;
    /**记录已选中的图片路径*/
    private ArrayList<String> mPickPhotos;
    /**手机里的所有图片，最新的在前*/
    private ArrayList<Image> mAllPhotos;
    /**拍照时插入 MediaStore 的那一行，相机把照片写到这里*/
    private Uri mCameraUri;
    /**
     * Cell height in pixels, a third of the screen width; it is also the size Picasso resizes each
     * thumbnail to.
     */
    private int mItemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the toolbar layout is inflated with
        // this theme.
        setTheme(R.style.NO_ACTIONBAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.mis_all_images);

        // Only the camera row comes back from the saved state; the picks are rebuilt below from
        // the intent's origin list.
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable("camera_uri");
        }
        Intent intent = getIntent();
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        mMaxCount = intent.getIntExtra(EXTRA_MAX, 9);
        mSingle = intent.getBooleanExtra(EXTRA_SINGLE, false);
        ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_ORIGIN);
        // Copied into a new list, and a null origin gives an empty one, so later adds and removes
        // never need a null check.
        mPickPhotos = origin == null ? new ArrayList<String>() : new ArrayList<>(origin);
        // Loaded once; getView and the click handlers all index into this list.
        mAllPhotos = loadImages();

        mCompleteBtn = findViewById(R.id.complete);
        // Single mode returns on the first tap, so the button is hidden there.
        mCompleteBtn.setVisibility(mSingle ? View.GONE : View.VISIBLE);
        mCompleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Sets the label and enabled state for the origin picks before the user touches anything.
        updateDataPickCount();

        // Example: on a screen 1080 pixels wide, each cell is 360 pixels high and each thumbnail
        // is 360 by 360.
        mItemSize = getResources().getDisplayMetrics().widthPixels / 3;
        mGridView = findViewById(R.id.grid);
        mAdapter = new ImageGridAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mShowCamera && position == 0) {
                    openCamera();
                    return;
                }
                // With the camera cell shown, grid position 3 is image index 2; without it,
                // positions and indices match.
                int index = mShowCamera ? position - 1 : position;
                if (mSingle) {
                    // Single mode drops any origin picks and keeps only the tapped path.
                    mPickPhotos.clear();
                    mPickPhotos.add(mAllPhotos.get(index).path);
                    send();
                } else {
                    openDetail(index);
                }
            }
        });
    }

    /**
     * The camera app may push this screen out of memory, so the row it writes to is kept.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri", mCameraUri);
    }

    private ArrayList<Image> loadImages() {
        ArrayList<Image> images = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // 数据库里还有、文件已删的图片不显示
                if (path != null && new File(path).exists()) {
                    images.add(new Image(path));
                }
            }
            cursor.close();
        }
        return images;
    }

    /**
     * Shows every image full size from index, with the current picks; the result comes back in
     * onActivityResult.
     */
    private void openDetail(int index) {
        // The detail screen gets the picks twice, as paths under PICK_DATA and as Image objects
        // under PICK_IMAGE, plus the whole image list and the start index.
        ArrayList<Image> selected = new ArrayList<>();
        for (String path : mPickPhotos) {
            selected.add(new Image(path));
        }
        Intent intent = new Intent(this, MultiImageDetailActivity.class);
        intent.putExtra(MultiImageDetailActivity.PICK_DATA, mPickPhotos);
        intent.putExtra(MultiImageDetailActivity.ALL_DATA, mAllPhotos);
        intent.putExtra(MultiImageDetailActivity.PICK_IMAGE, selected);
        intent.putExtra(MultiImageDetailActivity.PHOTO_BEGIN, index);
        intent.putExtra(MultiImageDetailActivity.EXTRA_MAX, mMaxCount);
        intent.putExtra(MultiImageDetailActivity.FOLDER_NAME, getString(R.string.mis_all_images));
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    private void openCamera() {
        // In multi mode a full pick list blocks the camera, because the photo would be one more
        // pick; single mode replaces the pick instead.
        if (!mSingle && mPickPhotos.size() >= mMaxCount) {
            Toast.makeText(this, getString(R.string.mis_max_tip, mMaxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No app can handle the capture intent, so nothing is inserted into MediaStore.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.mis_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        // The photo goes to a new MediaStore row, so no file:// uri is handed to the camera app.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The new row stays in MediaStore until onActivityResult keeps it or deletes it.
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode != RESULT_OK) {
                // A cancelled or failed capture leaves an empty row, so it is removed.
                getContentResolver().delete(mCameraUri, null, null);
                return;
            }
            // Reads back the file path of the row, from the same DATA column the grid lists.
            Cursor cursor = getContentResolver().query(mCameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Single mode keeps only the new photo.
                    if (mSingle) {
                        mPickPhotos.clear();
                    }
                    mPickPhotos.add(cursor.getString(0));
                }
                cursor.close();
            }
            // Returns even when no path could be read, and the picks are then unchanged.
            send();
        } else if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK && data != null) {
            // The detail screen's list replaces the local one, and the checkboxes and the button
            // label are refreshed from it.
            mPickPhotos = data.getStringArrayListExtra(MultiImageDetailActivity.PICK_DATA);
            mAdapter.notifyDataSetChanged();
            updateDataPickCount();
            // "完成" in the detail screen ends the pick; back only brings the picks here.
            if (data.getBooleanExtra(MultiImageDetailActivity.SEND, false)) {
                send();
            }
        }
    }

    private void updateDataPickCount() {
        // Example: with 2 of 9 picked, the button shows mis_complete_count filled with 2 and 9 and
        // is enabled; with none it is disabled.
        if (mPickPhotos.size() > 0) {
            mCompleteBtn.setText(getString(R.string.mis_complete_count, mPickPhotos.size(), mMaxCount));
            mCompleteBtn.setEnabled(true);
        } else {
            mCompleteBtn.setText(R.string.mis_complete);
            mCompleteBtn.setEnabled(false);
        }
    }

    /**
     * Every exit that returns picks goes through here. Leaving by back skips it, so the caller
     * gets the default cancelled result.
     */
    private void send() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, mPickPhotos);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 网格：有拍照时第一格是拍照，其余每格一张图；多选时右上角的勾选框选中或取消。
     */
    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown; for example, 20 images give 21
            // cells.
            return mAllPhotos.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Only the position is returned; images are looked up in mAllPhotos.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_multi_image, parent, false);
                // Recycled views keep these layout params and the checkbox listener, so both are
                // set only when a view is inflated.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemSize));
                convertView.findViewById(R.id.checkmark).setOnClickListener(checkListener);
            }
            View camera = convertView.findViewById(R.id.camera);
            ImageView image = convertView.findViewById(R.id.image);
            CheckBox checkmark = convertView.findViewById(R.id.checkmark);
            // A recycled image cell can become the camera cell, so both branches set the
            // visibility of all three views.
            if (mShowCamera && position == 0) {
                camera.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                checkmark.setVisibility(View.GONE);
                return convertView;
            }
            String path = mAllPhotos.get(mShowCamera ? position - 1 : position).path;
            camera.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            Picasso.with(MultiImageSelectorActivity.this)
                    .load(new File(path))
                    .placeholder(R.drawable.default_error)
                    .resize(mItemSize, mItemSize)
                    .centerCrop()
                    .into(image);
            checkmark.setVisibility(mSingle ? View.GONE : View.VISIBLE);
            // The tag tells the shared checkListener which path the box stands for, because the
            // view is recycled.
            checkmark.setTag(path);
            // Set from the pick list on each pass, so a recycled box shows the state of its new
            // image.
            checkmark.setChecked(mPickPhotos.contains(path));
            return convertView;
        }

        private View.OnClickListener checkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled, so isChecked() is the state the user asked for.
                CheckBox cb = (CheckBox) v;
                String path = (String) cb.getTag();
                if (cb.isChecked()) {
                    // At the limit the toggle is undone. With a max of 9 and 9 already picked, a
                    // tenth tap unchecks the box again and shows the tip.
                    if (mPickPhotos.size() >= mMaxCount) {
                        cb.setChecked(false);
                        Toast.makeText(MultiImageSelectorActivity.this, getString(R.string.mis_max_tip, mMaxCount), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mPickPhotos.add(path);
                } else {
                    // Removes the first path equal to this one.
                    mPickPhotos.remove(path);
                }
                updateDataPickCount();
            }
        };
    }
}
