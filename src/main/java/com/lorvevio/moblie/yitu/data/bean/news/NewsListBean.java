/*
 * Wraps a NewsList page in the BaseRetData envelope, and getData overrides the base accessor to
 * return that concrete type.
 */
package com.lorvevio.moblie.yitu.data.bean.news;

import com.lorvevio.moblie.yitu.data.bean.BaseRetData;

public class NewsListBean extends BaseRetData {


    private NewsList data;

    public void setData(NewsList data) {

        this.data = data;
    }

    @Override
    public NewsList getData() {

        return data;
    }
}
