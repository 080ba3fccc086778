/*
 * Writes command type 16 with the chosen probe id as its single payload byte, then posts the write
 * outcome as a reply event. A failure posts a request event instead.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2newth.AbsOnlyWriteSingleController;
import com.lanronia.bbqmulti.ble.event.EventHeartSetProbeId;

public class ControllerHeartSetProbeId extends AbsOnlyWriteSingleController {
    int probeId;
    public ControllerHeartSetProbeId(int probeId){
        this.probeId = probeId;
    }
    @Override
    protected void onFailed() {
        EventHeartSetProbeId.request(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventHeartSetProbeId.reply(result,getCommandType(),getProType());
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // The cast keeps only the low 8 bits, so ids above 255 wrap, e.g. 257 is sent as 1.
        return new byte[]{(byte) probeId};
    }

    @Override
    public byte getCommandType() {
        return 16;
    }
}
