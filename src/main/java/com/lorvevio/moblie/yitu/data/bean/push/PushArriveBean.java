/*
 * A response type that adds nothing to BaseResponse and only gives this reply a class of its own.
 */
package com.lorvevio.moblie.yitu.data.bean.push;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class PushArriveBean extends BaseResponse
{
}
