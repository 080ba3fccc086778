package com.lanronia.iot;

/**
 * An MQTT message's protocol type and its JSON text, as EventIot carries them.
 */
public class Msg {
    public int proType;
    public String msg;

    public Msg(int proType, String msg) {
        this.proType = proType;
        this.msg = msg;
    }
}
