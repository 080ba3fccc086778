/*
 * Parser whose outcome depends on the first payload byte: a match with getSuccessByte, 0 by
 * default, calls onSuccess; anything else, or no payload, calls onParsed.
 */
package com.lanronia.h5072.ble.comm;

public abstract class AbsParserResult extends IParser {

    @Override
    protected void onPayload(byte[] payload) {
        if (payload == null || payload.length == 0) {
            onParsed();
            return;
        }
        if (payload[0] == getSuccessByte()) {
            onSuccess();
        } else {
            onParsed();
        }
    }

    protected byte getSuccessByte() {
        return 0;
    }

    protected abstract void onSuccess();

}
