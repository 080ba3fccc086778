/*
 * Turns the reply to the stop-send-data write command into an EventStopSendDataResult, true on
 * success and false on failure.
 */
package com.lanronia.h5074.ble.comm.heart;

import com.lanronia.h5074.ble.comm.AbsParserResult;

class ParserSSD extends AbsParserResult {

    @Override
    protected void onFail() {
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
