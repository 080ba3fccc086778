/*
 * Counterpart of MultipleDiyController for the V1 multi-packet base class: it takes a DIY id and
 * bytes, or a DiyProtocol, and sends them as command type 0x04.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ac.diy.DiyProtocol;

public class MultipleDiyControllerV1 extends AbsMultipleControllerV14Diy {
    public MultipleDiyControllerV1(int diyId, byte[] diyCode) {
        super(diyId, diyCode);
    }

    @Override
    public AbsMultipleControllerV1 copyWithName(String name) {
        // Uses the inherited diyId and payload, so the copy differs only in its name.
        AbsMultipleControllerV1 controller = new MultipleDiyControllerV1(diyId, payload);
        controller.setName(name);
        return controller;
    }

    /**
     * The base class takes the id and payload from the DiyProtocol.
     */
    public MultipleDiyControllerV1(DiyProtocol diyProtocol) {
        super(diyProtocol);
    }

    @Override
    public byte getCommandType() {
        return 0x04;
    }
}
