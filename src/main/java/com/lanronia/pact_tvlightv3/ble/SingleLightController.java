/*
 * Controller for the single-light switch command. It packs the main and sub on/off states into one
 * byte, decodes the same byte from replies, and reports outcomes as EventLightSwitch events.
 */
package com.lanronia.pact_tvlightv3.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class SingleLightController extends AbsSingleController {
    private boolean mainOn;
    private boolean subOn;

    /**
     * Passes true to the base and fixes the states that getWriteData encodes; the no-argument form
     * passes false and leaves both lights off.
     */
    public SingleLightController(boolean mainOn, boolean subOn) {
        super(true);
        this.mainOn = mainOn;
        this.subOn = subOn;
    }

    public SingleLightController() {
        super(false);
    }

    @Override
    protected void onResultFailed() {
        EventLightSwitch.postCommand(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_single_light_switch;
    }

    @Override
    protected byte[] getWriteData() {
        // Main maps to the low nibble and sub to the high one: main only gives 0x01, sub only
        // gives 0x10, both give 0x11, and neither stays 0x00.
        byte data = 0x00;
        if (mainOn && subOn) {
            data = 0x11;
        } else if (mainOn) {
            data = 0x01;
        } else if (subOn) {
            data = 0x10;
        }
        return new byte[]{data};
    }

    @Override
    protected boolean postEvent(boolean showToast) {
        EventLightSwitch.postReadState(showToast, getCommandType(), getProType(), mainOn, subOn);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // Only the first byte is read, so validBytes must hold at least one byte; any value other
        // than the three codes means both lights are off.
        if (validBytes[0] == 0x11) {
            mainOn = true;
            subOn = true;
        } else if (validBytes[0] == 0x01) {
            mainOn = true;
            subOn = false;
        } else if (validBytes[0] == 0x10) {
            mainOn = false;
            subOn = true;
        } else {
            mainOn = false;
            subOn = false;
        }
        EventLightSwitch.postWriteState(isWrite(), getCommandType(), getProType(), mainOn, subOn);
        return true;
    }
}
