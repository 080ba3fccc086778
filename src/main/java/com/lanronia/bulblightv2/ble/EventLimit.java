/*
 * Controller event whose constructor hands the base class fixed false and zero values.
 */
package com.lanronia.bulblightv2.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

public class EventLimit extends AbsControllerEvent {
    protected EventLimit() {
        super(false, false, (byte) 0, (byte) 0, false);
    }
}
