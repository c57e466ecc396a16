/*
 * Verification response that uses only the inherited code and message.
 */
package com.lorvevio.moblie.yitu.data.bean.codeverify;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class CodeVerify extends BaseResponse {
}
