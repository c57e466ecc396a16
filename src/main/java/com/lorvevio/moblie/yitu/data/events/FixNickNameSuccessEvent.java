package com.lorvevio.moblie.yitu.data.events;

/**
 * The user's nickname was changed; carries the new nickname.
 */
public class FixNickNameSuccessEvent {
    private String nickName;

    /**
     * The new nickname is set once here; there is no setter.
     */
    public FixNickNameSuccessEvent(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
