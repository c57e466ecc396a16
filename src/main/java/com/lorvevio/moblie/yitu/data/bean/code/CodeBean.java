/*
 * Response whose data field, mapped by its own name, is returned through a getData narrowed to
 * CodeData.
 */
package com.lorvevio.moblie.yitu.data.bean.code;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class CodeBean extends BaseResponse {
    private CodeData data;

    public void setData(CodeData data) {
        this.data = data;
    }

    @Override
    public CodeData getData() {
        return data;
    }
}
