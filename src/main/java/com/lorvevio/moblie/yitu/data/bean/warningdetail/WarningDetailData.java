package com.lorvevio.moblie.yitu.data.bean.warningdetail;

import com.lorvevio.moblie.yitu.data.bean.userwarninfor.UserWarningData;

/**
 * One alarm in detail: the same record, with the same keys, as an entry of the alarm list.
 */
public class WarningDetailData extends UserWarningData {
}
