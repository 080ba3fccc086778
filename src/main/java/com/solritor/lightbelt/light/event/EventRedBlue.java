/*
 * Command result event carrying separate red and blue integer values next to the shared result and
 * write flags.
 */
package com.solritor.lightbelt.light.event;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class EventRedBlue extends CtrEvent {
    public int red;
    public int blue;

    public EventRedBlue(boolean result, boolean isWrite, int red, int blue) {
        super(result, isWrite);
        this.red = red;
        this.blue = blue;
    }
}
