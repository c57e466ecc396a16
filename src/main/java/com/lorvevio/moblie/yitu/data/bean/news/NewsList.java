/*
 * Holds one page of news: the NewsContentBean models and a Pagination describing the result set.
 * Both are stored and returned by reference exactly as set, with no copying, and either may be
 * null.
 */
package com.lorvevio.moblie.yitu.data.bean.news;

import java.io.Serializable;
import java.util.List;

public class NewsList implements Serializable {
    private List<NewsContentBean> models;
    private Pagination getPagination;

    public void setModels(List<NewsContentBean> models) {

        this.models = models;
    }

    public List<NewsContentBean> getModels() {

        return models;
    }

    public void setGetPagination(Pagination getPagination) {

        this.getPagination = getPagination;
    }

    public Pagination getGetPagination() {

        return getPagination;
    }

}
