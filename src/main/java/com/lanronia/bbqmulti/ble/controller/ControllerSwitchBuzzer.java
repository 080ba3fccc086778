/*
 * Reads or sets the buzzer switch under command type 7. The boolean constructor builds a write
 * that sends 1 or 0 and notifies the requested state once written. The no-argument constructor
 * builds a read whose reply byte is decoded back into a state.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.bbqmulti.ble.event.EventSwitchBuzzer;

public class ControllerSwitchBuzzer extends AbsSingleController {
    private boolean buzzerOn;

    public ControllerSwitchBuzzer(boolean buzzerOn) {
        super(true);
        this.buzzerOn = buzzerOn;
    }

    public ControllerSwitchBuzzer() {
        super(false);
    }

    @Override
    protected void onFailed() {
        EventSwitchBuzzer.request(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventSwitchBuzzer.notify(result, getCommandType(), getProType(), buzzerOn);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        return new byte[]{(byte) (buzzerOn ? 1 : 0)};
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Only an exact 1 counts as on, so any other value, such as 2, reads as off.
        boolean buzzerOn = bytes[0] == 1;
        EventSwitchBuzzer.reply(isWrite(), getCommandType(), getProType(), buzzerOn);
        return true;
    }

    @Override
    public byte getCommandType() {
        return 7;
    }
}
