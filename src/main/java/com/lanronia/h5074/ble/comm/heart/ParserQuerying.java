/*
 * Posts EventDataQuerying when the device sends a data-querying report; the payload is ignored and
 * the failure hook is empty.
 */
package com.lanronia.h5074.ble.comm.heart;

import com.lanronia.h5074.ble.comm.IParser;

class ParserQuerying extends IParser {

    @Override
    protected void onData(byte[] bytes) {
        EventDataQuerying.post();
    }

    @Override
    protected void onFail() {
    }

    @Override
    protected byte getCommandType() {
        return Protocol.pro_report_command_data_querying;
    }

    @Override
    protected byte getProType() {
        return Protocol.pro_report_type;
    }
}
