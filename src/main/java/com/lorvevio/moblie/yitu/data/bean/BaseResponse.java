/*
 * Concrete response with just code and message; getData returns null unless a subclass overrides
 * it.
 */
package com.lorvevio.moblie.yitu.data.bean;

/**
 * 网络请求公用类
 */
public class BaseResponse extends BaseRetData {

    @Override
    public Object getData() {
        return null;
    }

}
