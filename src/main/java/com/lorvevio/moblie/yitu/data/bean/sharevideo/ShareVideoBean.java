/*
 * Response wrapper whose getData override returns ShareVideoData, so share_id and share_url are
 * reachable without a cast.
 */
package com.lorvevio.moblie.yitu.data.bean.sharevideo;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class ShareVideoBean extends BaseResponse
{

    private ShareVideoData data;

    public void setData(ShareVideoData data)
    {
        this.data = data;
    }

    @Override
    public ShareVideoData getData()
    {
        return data;
    }

}
