package com.lorvevio.moblie.yitu.data.events;

/**
 * A device was renamed; carries the new name.
 */
public class FixNameSuccessEvent {
    private String name;

    /**
     * The new name is set once here; there is no setter.
     */
    public FixNameSuccessEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
