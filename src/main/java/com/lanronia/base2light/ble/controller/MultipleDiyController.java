/*
 * Holds a DIY id and code bytes for the older multi-packet base class and sends them as command
 * type 0x02. They can be given directly or through a DiyProtocol.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ac.diy.DiyProtocol;

public class MultipleDiyController extends AbsMultipleController4Diy {
    public MultipleDiyController(int diyId, byte[] diyCode) {
        super(diyId, diyCode);
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        // Copies always use the raw id and bytes constructor, even when this instance was built
        // from a DiyProtocol.
        AbsMultipleController controller = new MultipleDiyController(diyId, payload);
        controller.setName(name);
        return controller;
    }

    /**
     * The base class builds the id and payload from the DiyProtocol.
     */
    public MultipleDiyController(DiyProtocol diyProtocol) {
        super(diyProtocol);
    }

    @Override
    public byte getCommandType() {
        return 0x02;
    }
}
