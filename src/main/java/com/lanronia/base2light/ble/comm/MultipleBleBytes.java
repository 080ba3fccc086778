/*
 * Exposes the frame building of the two multiple-controller comm classes, so callers can get a
 * controller's frames in send order without sending them; the class cannot be instantiated.
 */
package com.lanronia.base2light.ble.comm;

import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;

import java.util.List;

public final class MultipleBleBytes {
    private MultipleBleBytes() {

    }

    public static List<byte[]> toBytes(AbsMultipleController controller) {
        return MultipleControllerComm.buildPackets(controller);
    }

    public static List<byte[]> toBytesV1(AbsMultipleControllerV1 directionController) {
        return MultipleControllerCommV1.buildWriteBytes(directionController);
    }
}
