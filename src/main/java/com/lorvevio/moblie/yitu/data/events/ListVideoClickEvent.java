/*
 * Wraps one MachineData reference, set by the constructor and replaceable by setData, with no
 * check on the value.
 */
package com.lorvevio.moblie.yitu.data.events;

import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;

public class ListVideoClickEvent {
    private MachineData data;

    public void setData(MachineData data) {
        this.data = data;
    }

    public MachineData getData() {
        return data;
    }

    public ListVideoClickEvent(MachineData data) {
        this.data = data;
    }
}
