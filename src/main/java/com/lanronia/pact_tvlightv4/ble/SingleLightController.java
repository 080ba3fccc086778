/*
 * Reads or writes the on/off state of two lights as one byte mask, with the first light in bit
 * 0x01 and the second in 0x10. The no-argument constructor makes a read, the two-boolean one a
 * write. Results, write outcomes and failures are all posted as EventLightSwitch.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class SingleLightController extends AbsSingleController {
    private boolean firstLight;
    private boolean secondLight;

    @Override
    protected void onResultFailed() {
        EventLightSwitch.postQuery(isWrite(), getCommandType(), getProType());
    }

    public SingleLightController() {
        super(false);
    }

    public SingleLightController(boolean firstLightOn, boolean secondLightOn) {
        super(true);
        firstLight = firstLightOn;
        secondLight = secondLightOn;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_single_light_switch;
    }

    @Override
    protected byte[] getWriteData() {
        byte lightValOn = 1;
        byte lightValTwo = 0x10;
        byte lightValOff = 0;
        byte value = lightValOff;
        // Mask per case: both on gives 0x11, only the first 0x01, only the second 0x10, neither
        // 0x00.
        if (firstLight && secondLight) {
            value = (byte) (lightValOn | lightValTwo);
        } else if (firstLight) {
            value = lightValOn;
        } else if (secondLight) {
            value = lightValTwo;
        }
        return new byte[]{value};
    }

    @Override
    protected boolean postEvent(boolean isSuc) {
        // Posts the requested states, not values read back from the device.
        EventLightSwitch.postWrite(isSuc, getCommandType(), getProType(), firstLight, secondLight);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        byte val = validBytes[0];
        byte lightValOn = 1;
        byte lightValTwo = 0x10;
        byte lightValTwoOn = (byte)0x11;
        // Exact matches only, not bit tests: a byte such as 0x13 or 0x12 falls to the last branch
        // and reads as both off.
        if (val == lightValTwoOn) {
            firstLight = true;
            secondLight = true;
        } else if (val == lightValOn) {
            firstLight = true;
            secondLight = false;
        } else if (val == lightValTwo) {
            firstLight = false;
            secondLight = true;
        } else {
            firstLight = false;
            secondLight = false;
        }

        EventLightSwitch.postResult(isWrite(), getCommandType(), getProType(), firstLight, secondLight);
        return true;
    }
}
