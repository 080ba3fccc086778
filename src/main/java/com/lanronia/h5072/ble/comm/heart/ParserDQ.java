/*
 * Maps the reply to the read-data write command onto EventDataQueryResult: true from onSuccess and
 * false from onParsed, whichever the AbsParserResult base invokes.
 */
package com.lanronia.h5072.ble.comm.heart;

import com.lanronia.h5072.ble.comm.AbsParserResult;

class ParserDQ extends AbsParserResult {

    @Override
    protected void onParsed() {
        EventDataQueryResult.post(false);
    }

    @Override
    protected void onSuccess() {
        EventDataQueryResult.post(true);
    }

    @Override
    protected byte getCommandType() {
        return Protocol.pro_write_command_read_data;
    }

    @Override
    protected byte getProType() {
        return Protocol.pro_write_type;
    }
}
