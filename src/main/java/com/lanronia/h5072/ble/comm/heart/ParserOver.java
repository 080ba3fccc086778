/*
 * Handles the report that a data chunk is finished: the first two payload bytes form the pack
 * count, which is posted as EventDataOver. Payloads that are null or shorter than two bytes are
 * ignored, so no event is sent for them and DataController waits on its timeout.
 */
package com.lanronia.h5072.ble.comm.heart;

import com.lanronia.h5072.ble.BleUtil;
import com.lanronia.h5072.ble.comm.IParser;
import com.solritor.base2app.infra.LogInfra;

class ParserOver extends IParser {
    private static final String logTag = ParserOver.class.getSimpleName();

    @Override
    protected void onPayload(byte[] payloads) {
        if (payloads != null && payloads.length >= 2) {
            byte[] bytes = new byte[2];
            System.arraycopy(payloads, 0, bytes, 0, 2);
            int packs = BleUtil.bytesToInt(bytes, true);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "packs = " + packs);
            }
            EventDataOver.post(packs);
        }
    }

    @Override
    protected void onParsed() {

    }

    @Override
    protected byte getCommandType() {
        return Protocol.pro_report_command_data_send_over;
    }

    @Override
    protected byte getProType() {
        return Protocol.pro_report_type;
    }
}
