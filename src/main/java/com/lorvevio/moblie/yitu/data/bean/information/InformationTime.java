/*
 * Pairs one time string with a list of UserWarningData entries. Both are stored by reference
 * exactly as set, and the list stays null until setList is called. Unlike the other holders, it
 * does not implement Serializable.
 */
package com.lorvevio.moblie.yitu.data.bean.information;

import com.lorvevio.moblie.yitu.data.bean.userwarninfor.UserWarningData;

import java.util.List;

public class InformationTime {

    private String time;
    private List<UserWarningData> list;

    public void setTime(String time) {
        this.time = time;
    }

    public void setList(List<UserWarningData> list) {
        this.list = list;
    }

    public String getTime() {
        return time;
    }

    public List<UserWarningData> getList() {
        return list;
    }
}
