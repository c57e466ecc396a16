// Stand-in for the Umeng share video link: nothing is shared, so nothing is kept.
package com.umeng.socialize.media;

public class UMVideo {
    public UMVideo(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
