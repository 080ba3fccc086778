/*
 * Handles the data-querying report by posting EventDataQuerying; the payload content is not read,
 * and onParsed does nothing.
 */
package com.lanronia.h5072.ble.comm.heart;

import com.lanronia.h5072.ble.comm.IParser;

class ParserQuerying extends IParser {

    @Override
    protected void onPayload(byte[] payloads) {
        EventDataQuerying.post();
    }

    @Override
    protected void onParsed() {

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
