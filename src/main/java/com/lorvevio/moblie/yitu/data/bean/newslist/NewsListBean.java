/*
 * Response envelope whose data is a plain list of NewsListData items, unlike the paged
 * news.NewsListBean, which extends BaseRetData.
 */
package com.lorvevio.moblie.yitu.data.bean.newslist;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

import java.util.List;

public class NewsListBean extends BaseResponse {
    private List<NewsListData> data;

    public void setData(List<NewsListData> data) {

        this.data = data;
    }

    @Override
    public List<NewsListData> getData() {

        return data;
    }

}
