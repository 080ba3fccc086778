/*
 * Reads a two-part value with read-only command 0xef: a 16-bit pact type and an 8-bit code. Both
 * are decoded unsigned and posted as an EventPact event.
 */
package com.lanronia.base2light.ble.controller;

import com.solritor.base2app.infra.LogInfra;

public class PactController extends AbsOnlyReadSingleController {
    @Override
    public byte getCommandType() {
        return (byte) 0xef;
    }

    @Override
    public boolean parseValidBytes(byte[] srcBytes) {
        // Bytes 0 and 1 form a big-endian unsigned value. For example, 0x01 and 0x2C give
        // 1*256+44=300.
        int pactType = combineBytes(srcBytes[0], srcBytes[1]);
        // Example: byte 0xFF gives 255 rather than -1.
        int v = toUnsigned(srcBytes[2]);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("PactController", "parseValidBytes() pactType = " + pactType + " ; pactCode = " + v);
        }
        EventPact.postWrite(isWrite(),getCommandType(),getProType(),pactType,v);
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventPact.postRead(isWrite(),getCommandType(),getProType());
    }

    private static int combineBytes(byte high, byte low) {
        // The high and low bytes sit in the last two places of a 4-byte big-endian array. The zero
        // upper bytes keep the result between 0 and 65535.
        byte[] bytes = new byte[]{0, 0, high, low};
        int number = 0;
        for (int i = 0; i < 4; i++) {
            // When i is 0 the low byte is shifted by 0, and when i is 1 the high byte is shifted
            // by 8. The zeros add nothing.
            number += (bytes[3 - i] & 0xFF) << (8 * i);
        }

        return number;
    }

    private static int toUnsigned(byte d) {
        return d & 0xFF;
    }

}
