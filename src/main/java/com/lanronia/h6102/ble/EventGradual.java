/*
 * Controller event whose constructor fixes every base argument: all three flags false and both
 * types zero.
 */
package com.lanronia.h6102.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

public class EventGradual extends AbsControllerEvent {

    protected EventGradual() {
        super(false, false, (byte) 0x0, (byte) 0x0,false);
    }

}
