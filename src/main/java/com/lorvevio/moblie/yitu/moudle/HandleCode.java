/*
 * Returns at once for a null response; otherwise reads its code and returns.
 */
package com.lorvevio.moblie.yitu.moudle;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class HandleCode {


    public static void handle(BaseResponse response) {
        if (response == null) {
            return;
        }

        response.getCode();
    }
}
