/*
 * Helpers for Bluetooth code that render bytes as readable hex text and tear down a GATT
 * connection.
 */
package com.lanronia.ble;

import android.bluetooth.BluetoothGatt;

public final class BaseBleUtil {
    private BaseBleUtil(){
        //do  nothing
    }

    /**
     * Each byte becomes "0x", two lowercase hex digits and a space, so {10, -1} gives "0x0a 0xff "
     * with a trailing space. Null or empty input returns null.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        if (null!=bytes && bytes.length>0) {
            for (byte b : bytes) {
                buf.append("0x");
                // Masking with 0xFF stops sign extension, so -1 gives "ff" rather than "ffffffff".
                String hex = Integer.toHexString(b & 0xFF);
                if(hex.length() < 2){
                    buf.append(0);
                }
                buf.append(hex).append(" ");
            }
            return buf.toString();
        }
        return null;
    }

    /**
     * Each step is tried on its own, so close still runs when disconnect throws.
     */
    public static void disconnectAndClose(BluetoothGatt gatt){
        if(null != gatt){
            try {
                gatt.disconnect();
            }catch (Exception e){
                //do nothing
            }
            try {
                gatt.close();
            }catch (Exception e){
                //do nothing
            }
        }
    }
}
