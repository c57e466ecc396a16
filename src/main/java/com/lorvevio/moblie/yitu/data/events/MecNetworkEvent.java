/*
 * Bundles a list of MachineData with an int type and a manual flag, all fixed at construction
 * because only getters are exposed.
 */
package com.lorvevio.moblie.yitu.data.events;

import android.support.annotation.NonNull;

import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;

import java.util.ArrayList;
import java.util.List;

public class MecNetworkEvent {
    private int type;
    private List<MachineData> list;
    private boolean isManual = false;

    public MecNetworkEvent(List<MachineData> list, int type,boolean isManual) {
        // A null list is replaced by a new empty ArrayList, which is what lets getList be marked
        // NonNull; a non-null list is kept as the same reference.
        this.list = list == null ? new ArrayList<MachineData>() : list;
        this.type = type;
        this.isManual=isManual;
    }

    public int getType() {
        return type;
    }

    @NonNull
    public List<MachineData> getList() {
        return list;
    }

    public boolean isManual() {
        return isManual;
    }
}
