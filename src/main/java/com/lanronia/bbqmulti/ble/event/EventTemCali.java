/*
 * A bare controller event with all base flags false, zero type bytes and no fields or factory
 * methods.
 */
package com.lanronia.bbqmulti.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

public class EventTemCali extends AbsControllerEvent {
    protected EventTemCali() {
        super(false, false, (byte) 0, (byte) 0, false);
    }
}
