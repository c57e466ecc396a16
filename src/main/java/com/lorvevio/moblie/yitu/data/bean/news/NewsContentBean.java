package com.lorvevio.moblie.yitu.data.bean.news;

import com.lorvevio.moblie.yitu.data.bean.newslist.NewsListData;

/**
 * One news item of a NewsList page; the same item as newslist.NewsListData.
 */
public class NewsContentBean extends NewsListData {
}
