/*
 * Holds one equipment id string, set by the constructor and replaceable through its setter;
 * nothing checks it for null or empty.
 */
package com.lorvevio.moblie.yitu.data.events;

public class EqumentEvent {
    private String equipment_id;

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public EqumentEvent(String equipment_id) {
        this.equipment_id = equipment_id;
    }
}
