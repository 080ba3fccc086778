/*
 * Holds the outcome of a multi-frame read posted on the EventBus: the success flag, the command
 * type, the announced frame count, and the 16-byte chunks in arrival order.
 */
package com.lanronia.ble.multi;

import com.solritor.base2app.KeepNoProguard;

import java.io.ByteArrayOutputStream;
import java.util.List;

@KeepNoProguard
public class MultiReadResponse {
    public boolean result = false;
    public byte comType;
    public List<byte[]> datas;
    public int amount;

    /**
     * Joins the chunks in list order, so three chunks give 48 bytes, including any zero padding.
     * It returns null when there are no chunks.
     */
    public byte[] getDatas() {
        if (null == datas || datas.isEmpty()) {
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for (byte[] data : datas) {
                baos.write(data, 0, data.length);
            }
            byte[] result = baos.toByteArray();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
