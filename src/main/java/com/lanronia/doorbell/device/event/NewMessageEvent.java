/*
 * Holds a single message string, set once at construction and read through getMessage.
 */
package com.lanronia.doorbell.device.event;

public class NewMessageEvent {
    private String message;

    public NewMessageEvent(String message){
        this.message = message;
    }

    public String getMessage(){
        return message;
    }
}
