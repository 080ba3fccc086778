/*
 * Maps the reply to the stop-send-data write command onto EventStopSendDataResult: true from
 * onSuccess and false from onParsed, whichever the AbsParserResult base invokes.
 */
package com.lanronia.h5072.ble.comm.heart;

import com.lanronia.h5072.ble.comm.AbsParserResult;

class ParserSSD extends AbsParserResult {

    @Override
    protected void onParsed() {
        EventStopSendDataResult.post(false);
    }

    @Override
    protected void onSuccess() {
        EventStopSendDataResult.post(true);
    }

    @Override
    protected byte getCommandType() {
        return Protocol.pro_write_command_stop_send_data;
    }

    @Override
    protected byte getProType() {
        return Protocol.pro_write_type;
    }
}
