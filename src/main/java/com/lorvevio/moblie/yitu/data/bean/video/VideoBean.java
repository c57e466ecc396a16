package com.lorvevio.moblie.yitu.data.bean.video;

import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoBean;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;

import java.util.List;

/**
 * The videos of one day: a PhotoVideoBean whose list is called data here.
 */
public class VideoBean extends PhotoVideoBean {

    /**
     * Aliases for setList and getList; data is not a separate field.
     */
    public void setData(List<PhotoVideoData> data) {
        setList(data);
    }

    public List<PhotoVideoData> getData() {
        return getList();
    }
}
