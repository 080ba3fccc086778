/*
 * Handles notify packets of type 0x01: it reads an integer from the first two bytes it is given
 * and posts it as an EventDataOver step.
 */
package com.lanronia.bbqmulti.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsNotifyParse;
import com.lanronia.bbqmulti.ble.event.EventDataOver;

public class DataOverNotifyParse extends AbsNotifyParse {
    @Override
    protected void handle(byte[] values) {
        byte[] bytes = new byte[2];
        // Requires at least two bytes; a shorter array makes arraycopy throw.
        System.arraycopy(values, 0, bytes, 0, 2);
        final int step = BleUtil.bytesToInt(bytes, true);
        EventDataOver.post(step);
    }

    @Override
    protected byte getType() {
        return 0x01;
    }
}
