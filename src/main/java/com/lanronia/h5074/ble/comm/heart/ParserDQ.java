/*
 * Turns the reply to the write-type read-data command into an EventDataQueryResult; the IParser
 * base decides when the success or failure hook runs.
 */
package com.lanronia.h5074.ble.comm.heart;

import com.lanronia.h5074.ble.comm.AbsParserResult;

class ParserDQ extends AbsParserResult {
    @Override
    protected void onFail() {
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
