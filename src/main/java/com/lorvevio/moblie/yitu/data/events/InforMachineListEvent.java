/*
 * Wraps a single MachineListBean reference, passed in by the constructor and swappable through
 * setBean; the reference is stored as given, null included.
 */
package com.lorvevio.moblie.yitu.data.events;

import com.lorvevio.moblie.yitu.data.bean.machine.MachineListBean;

public class InforMachineListEvent {
    private MachineListBean bean;

    public InforMachineListEvent(MachineListBean bean) {
        this.bean = bean;
    }

    public MachineListBean getBean() {
        return bean;
    }

    public void setBean(MachineListBean bean) {
        this.bean = bean;
    }
}
