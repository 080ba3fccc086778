/*
 * Write command of type 3 that asks the device to prepare and reports the outcome on the event
 * bus. writeValue builds a 20-byte frame with a checksum in byte 19. parse sets prepared when the
 * reply starts with -79 followed by 0. onSuccess posts an EventTHPrepare carrying that flag, and
 * onFail sends the failure variant.
 */
package com.lanronia.temhum.controller.multiple;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.AbsController;
import com.lanronia.temhum.controller.event.EventTHPrepare;

import org.greenrobot.eventbus.EventBus;

public class THPrepareController extends AbsController {
    private boolean prepared;

    public THPrepareController() {
        super(true, false);
    }

    @Override protected byte[] writeValue() {
        byte[] result = new byte[20];
        result[0] = -95;
        result[1] = getType();
        result[2] = -79;
        result[19] = BleUtil.checksum(result, 19);
        return result;
    }

    @Override protected void onFail() {
        EventTHPrepare.sendEventTHPrepare(isWrite(),getType());
    }

    @Override protected void onSuccess() {
        EventBus.getDefault().post(new EventTHPrepare(true,isWrite(),getType(),prepared));
    }

    @Override public byte getType() {
        return 3;
    }

    @Override public boolean needParse() {
        return true;
    }

    @Override public void parse(byte[] value) {
        // The flag starts false and keeps the result of the latest parse call.
        prepared = value[0] == -79 && value[1] == 0x00;
    }

    @Override protected byte[] readValue() {
        return null;
    }
}
