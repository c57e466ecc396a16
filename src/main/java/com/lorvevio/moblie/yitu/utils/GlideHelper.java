/*
 * Singleton that wraps Glide requests to load images into an ImageView. Each method builds one
 * request tied to a Context or Fragment and picks the placeholder, the error drawable and the
 * animation. It holds no state of its own.
 */
package com.lorvevio.moblie.yitu.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvevio.moblie.yitu.R;

public class GlideHelper{
    /**
     * The private constructor leaves Holder as the only creator of the instance.
     */
    private GlideHelper(){

    }
    public static GlideHelper getInstance(){
        return Holder.instance;
    }
    /**
     * The instance is built when Holder is first loaded, on the first getInstance call. The JVM's
     * class initialisation makes that creation happen once, even across threads.
     */
    private static class Holder{
        private static GlideHelper instance = new GlideHelper();
    }

    /**
     * Despite its name, only an error image is set here, with no placeholder; url is a URL or
     * path string.
     */
    public void loadCoverWithPlaceholder(Context context, String url, ImageView imageView){
        // asBitmap decodes to a still bitmap, so an animated source shows a single frame.
        // fitCenter scales the image to fit inside the view.
        Glide.with(context)
                .load(url).asBitmap()
                .fitCenter()
                .error(R.drawable.common_default_pic)
                .into(imageView);
    }

    /**
     * The default picture shows while loading and again on failure; crossFade animates the swap to
     * the loaded image.
     */
    public void showImage(Context context, String url, ImageView imageView){
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.common_default_pic)
                .error(R.drawable.common_default_pic)
                .crossFade()
                .into(imageView);
    }
    public void showImageGif(Context context, int id, ImageView imageView) {
        // Loads a drawable resource by id. DiskCacheStrategy.SOURCE caches the source data rather
        // than resized results, and page_loading shows while it loads.
        Glide.with(context)
                .load(id)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.page_loading)
                .error(R.drawable.common_default_pic)
                .crossFade()
                .into(imageView);
    }
    public void showImageGifVideo(Context context, int id, ImageView imageView) {

    }
    public void showImageBanner(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.common_default_pic)
                .error(R.drawable.common_default_pic)
                .crossFade()
                .into(imageView);
    }
    /**
     * The caller's drawable id serves as both the placeholder and the error image.
     */
    public void showImage(Context context, String url, int img, ImageView imageView){
        Glide.with(context)
                .load(url)
                .placeholder(img)
                .error(img)
                .crossFade()
                .into(imageView);
    }
    /**
     * No shape transform is applied here. dontAnimate swaps in the loaded image without a
     * cross-fade, and the profile default image covers both the loading and failure cases.
     */
    public void showImageCircle(Context context, String url, ImageView imageView){
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.my_profile_pic_default)
                .error(R.drawable.my_profile_pic_default)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Fragment overloads tie the request to the fragment's lifecycle, so loading pauses and clears
     * along with it.
     */
    public void showImage(Fragment fragment, String url, ImageView imageView){
        Glide.with(fragment)
                .load(url)
                .placeholder(R.drawable.common_default_pic)
                .error(R.drawable.common_default_pic)
                .crossFade()
                .into(imageView);
    }
    public void showImage(Fragment fragment, String url, int img, ImageView imageView){
        Glide.with(fragment)
                .load(url)
                .placeholder(img)
                .error(img)
                .crossFade()
                .into(imageView);
    }

}
