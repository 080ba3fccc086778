/*
 * Command result event that also carries the brightness value read or written.
 */
package com.solritor.lightbelt.light.event;

public class EventBrightness extends CtrEvent {
    public int brightness;
    public EventBrightness(boolean result, boolean isWrite, int brightness) {
        super(result, isWrite);
        this.brightness = brightness;
    }
}
