/*
 * A field-less event whose type alone carries meaning to subscribers.
 */
package com.lanronia.doorbell.device.event;

public class PlayCompleteEvent {
    public PlayCompleteEvent(){

    }
}
