/*
 * Groups a list of PhotoVideoData entries under one time string, with no checks, so the list stays
 * null until setList is called and may be empty.
 */
package com.lorvevio.moblie.yitu.data.bean.phtotvideo;

import java.util.List;

public class PhotoVideoBean
{
    private String time;
    private List<PhotoVideoData> list;

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setList(List<PhotoVideoData> list)
    {
        this.list = list;
    }

    public String getTime()
    {
        return time;
    }

    public List<PhotoVideoData> getList()
    {
        return list;
    }
}
