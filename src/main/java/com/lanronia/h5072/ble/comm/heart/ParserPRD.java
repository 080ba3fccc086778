/*
 * Maps the reply to the prepare-read-data write command onto EventPrepareReadDataResult: true from
 * onSuccess and false from onParsed, whichever the AbsParserResult base invokes.
 */
package com.lanronia.h5072.ble.comm.heart;

import com.lanronia.h5072.ble.comm.AbsParserResult;

class ParserPRD extends AbsParserResult {

    @Override
    protected void onParsed() {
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
