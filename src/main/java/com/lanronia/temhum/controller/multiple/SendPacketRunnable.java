/*
 * Sends one multi-package command through the controller's packageManager. A refused send posts a
 * failed write result at once; an accepted one starts the response timeout.
 */
package com.lanronia.temhum.controller.multiple;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.temhum.Constant;

class SendPacketRunnable extends CaughtRunnable {
    byte comType;
    byte[] value;
    CommMultipleController controller;

    @Override
    protected void execute() {
        if (!controller.packageManager.sendMultiPackets(Constant.writeCharacteristicUuid, Constant.notifyCharacteristicUuid, comType, value)) {
            controller.postResult(false, comType);
        } else {
            controller.startTimeout();
        }
    }
}
