/*
 * Reads or writes a light direction value under command type 0x30 and sends it as one byte.
 * Outcomes go through EventLightDirection: writes report success, failures post a query event, and
 * replies overwrite the stored direction.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class LightDirectionController extends AbsSingleController {

    private int direction;


    public LightDirectionController() {
        super(false);
    }

    public LightDirectionController(int direction) {
        super(true);
        this.direction = direction;
    }


    @Override
    public byte getCommandType() {
        return 0x30;
    }

    @Override
    protected byte[] getWriteData() {
        // The cast keeps only the low 8 bits, so a direction of 256 goes out as 0.
        return new byte[]{(byte) this.direction};
    }

    @Override
    protected boolean postEvent(boolean success) {
        EventLightDirection.postWrite(success,getCommandType(),getProType(),this.direction);
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventLightDirection.postQuery(isWrite(),getCommandType(),getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // The byte is sign-extended, so a reply byte of 0xFF is stored as -1.
        this.direction= bytes[0];
        EventLightDirection.postResult(isWrite(),getCommandType(),getProType(),this.direction);
        return true;
    }
}
