/*
 * Controls a single on/off gradual setting under command type 0xa3. The constructor taking a flag
 * stores it as 1 or 0 and sends it as a one-byte payload, while the no-argument form leaves the
 * value at 0 and replies are reported through EventGradual.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class GradualController extends AbsSingleController {

    private int gradualValue;


    public GradualController(boolean on) {
        super(true);
        this.gradualValue = on ? 1 : 0;
    }

    public GradualController() {
        super(false);
    }


    @Override
    public byte getCommandType() {
        return (byte) 0xa3;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[]{(byte) this.gradualValue};
    }

    @Override
    protected boolean postEvent(boolean success) {
        // Reports the locally stored value rather than a device reply, and returns true whatever
        // success is.
        EventGradual.postResult(isWrite(),getCommandType(),getProType(),this.gradualValue);
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventGradual.postQuery(isWrite(),getCommandType(),getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        byte data= bytes[0];
        EventGradual.postResult(isWrite(),getCommandType(),getProType(),data);
        return true;
    }
}
