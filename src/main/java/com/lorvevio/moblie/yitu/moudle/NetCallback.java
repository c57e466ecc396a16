/*
 * Receives a request's outcome: onSuccess with typed data, onFailed with a possibly null
 * BaseResponse, or onError or onCancel with a Novate throwable, each with the tag.
 */
package com.lorvevio.moblie.yitu.moudle;

import android.support.annotation.Nullable;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public abstract class NetCallback<T> {
    public abstract void onSuccess(Object tag, T data);
    public abstract void onFailed(Object tag, @Nullable BaseResponse data);
    public abstract void onError(Object tag, com.tamic.novate.Throwable throwable);
    public abstract void onCancel(Object tag, com.tamic.novate.Throwable throwable);
}
