/*
 * Turns the reply to the prepare-read-data write command into an EventPrepareReadDataResult, true
 * on success and false on failure.
 */
package com.lanronia.h5074.ble.comm.heart;

import com.lanronia.h5074.ble.comm.AbsParserResult;

class ParserPRD extends AbsParserResult {

    @Override
    protected void onFail() {
        EventPrepareReadDataResult.post(false);
    }

    @Override
    protected void onSuccess() {
        EventPrepareReadDataResult.post(true);
    }

    @Override
    protected byte getCommandType() {
        return Protocol.pro_write_command_prepare_read_data;
    }

    @Override
    protected byte getProType() {
        return Protocol.pro_write_type;
    }
}
