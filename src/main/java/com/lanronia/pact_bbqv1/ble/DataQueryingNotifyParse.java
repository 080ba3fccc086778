/*
 * Handles notify frames of type 0x02 by posting EventDataQuerying and ignoring the payload.
 * ThDataComm extends its timeout on that event.
 */
package com.lanronia.pact_bbqv1.ble;

import com.lanronia.base2newth.AbsNotifyParse;
import com.lanronia.pact_bbqv1.ble.event.EventDataQuerying;

public class DataQueryingNotifyParse extends AbsNotifyParse {
    @Override
    protected void handle(byte[] data) {
        EventDataQuerying.send();
    }

    @Override
    protected byte getType() {
        return 0x02;
    }
}
