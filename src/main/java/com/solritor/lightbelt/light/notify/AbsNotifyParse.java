/*
 * Template for notification parsers: parseNotify drops the first byte, hands the next 17 bytes to
 * parseData, then calls onParsed, so value must hold at least 18 bytes.
 */
package com.solritor.lightbelt.light.notify;

public abstract class AbsNotifyParse {

    public final void parseNotify(byte[] value) {
        int len_data = 17;
        byte[] data = new byte[len_data];
        System.arraycopy(value, 1, data, 0, data.length);  //skip frame all len
        parseData(data);
        onParsed();

    }

    protected abstract void parseData(byte[] data);

    protected abstract void onParsed();
}
