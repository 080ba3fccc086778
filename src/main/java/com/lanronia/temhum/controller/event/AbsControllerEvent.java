/*
 * Base for the events posted on the EventBus in this package. Each event carries a byte type plus
 * result and write flags, which are set only at construction and read back through getters.
 */
package com.lanronia.temhum.controller.event;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public abstract class AbsControllerEvent {
    private byte type;
    private boolean result = false;
    private boolean write = false;

    public AbsControllerEvent(boolean result, boolean write, byte type) {
        this.result = result;
        this.write = write;
        this.type = type;
    }

    /**
     * Leaves result at its field default of false, so any subclass event built through this
     * constructor reports isResult() as false.
     */
    protected AbsControllerEvent(boolean write, byte type) {
        this.write = write;
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    public boolean isResult() {
        return result;
    }

    public boolean isWrite() {
        return write;
    }
}
