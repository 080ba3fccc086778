/*
 * Reads the pack count from a data-send-over report and posts it as EventDataOver; no reply is
 * awaited, so the failure hook does nothing.
 */
package com.lanronia.h5074.ble.comm.heart;

import com.lanronia.h5074.ble.BleUtil;
import com.lanronia.h5074.ble.comm.IParser;
import com.solritor.base2app.infra.LogInfra;

class ParserOver extends IParser {
    private static final String TAG = ParserOver.class.getSimpleName();

    @Override
    protected void onData(byte[] bytes) {
        // Fewer than two bytes posts nothing, so subscribers never see the event for a short
        // report.
        if (bytes == null || bytes.length < 2) {
            return;
        }
        byte[] packBytes = new byte[2];
        System.arraycopy(bytes, 0, packBytes, 0, packBytes.length);
        // Only the first two bytes count; bytesToIntOrder's flag sets the byte order, and any
        // later bytes are ignored.
        int packs = BleUtil.bytesToIntOrder(packBytes, true);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "packs = " + packs);
        }
        EventDataOver.post(packs);
    }

    @Override
    protected void onFail() {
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
