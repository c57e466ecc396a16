/*
 * Serializable paging figures: a default page size, a total count and a route string. The route
 * has a getter but no setter here, so it is filled only through deserialization or reflection.
 */
package com.lorvevio.moblie.yitu.data.bean.news;

import java.io.Serializable;

public class Pagination implements Serializable {
    private String route;
    private int    defaultPageSize;
    private int    totalCount;

    public String getRoute() {
        return route;
    }

    public void setDefaultPageSize(int defaultPageSize) {

        this.defaultPageSize = defaultPageSize;
    }

    public int getDefaultPageSize() {

        return defaultPageSize;
    }

    public void setTotalCount(int totalCount) {

        this.totalCount = totalCount;
    }

    public int getTotalCount() {

        return totalCount;
    }

}
