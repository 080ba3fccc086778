/*
 * Decodes the manufacturer bytes of one advertisement into temperature, humidity, battery and,
 * when present, Wi-Fi level, and records whether the reading is usable. The constructor does all
 * parsing; the public fields keep their zero defaults whenever parsing stops early.
 */
package com.lanronia.temhum.ble;

import com.lanronia.temhum.device.Sku;
import com.solritor.base2app.infra.LogInfra;

public class BleScan {
    private Sku sku;
    public String address;
    public long timestamp;
    public boolean on;
    public int tem;
    public int hum;
    public int battery;
    public int wifiLevel;
    private boolean valid;

    /**
     * Byte layout: 0 is the on flag (0x00 means on), 1-2 temperature, 3-4 humidity, 5 battery, and
     * 6 the Wi-Fi level, read only when on and present.
     */
    public BleScan(Sku sku, String address, long timestamp, byte[] values) {
        this.sku = sku;
        this.address = address;
        this.timestamp = timestamp;
        // Fewer than six bytes marks the reading invalid and leaves on, tem, hum, battery and
        // wifiLevel at zero.
        if (values == null || values.length < 6) {
            valid = false;
            return;
        }
        on = values[0] == 0x00;
        byte[] temBytes = new byte[2];
        System.arraycopy(values, 1, temBytes, 0, 2);
        byte[] humBytes = new byte[2];
        System.arraycopy(values, 3, humBytes, 0, 2);
        byte[] batBytes = new byte[1];
        System.arraycopy(values, 5, batBytes, 0, 1);
        // Must run before the checks below: it can set valid to true, and those checks can only
        // clear it, so running it later would undo a range failure.
        updateValidity(temBytes, humBytes);
        if (on && values.length > 6) {
            byte[] wifiBytes = new byte[1];
            System.arraycopy(values, 6, wifiBytes, 0, 1);
            wifiLevel = BleUtil.readIntLittleEndian(wifiBytes);
        }

        // temBytes[1] is the high byte, giving a signed little-endian 16-bit value. For example,
        // bytes 0x70 0xFE give 0xFE70, which is -400.
        tem = BleUtil.bytesToShortBigEndian(temBytes[1], temBytes[0]);
        // Humidity is read unsigned, so it ranges from 0 to 65535 before the range check.
        hum = BleUtil.readIntLittleEndian(humBytes);
        battery = BleUtil.readIntLittleEndian(batBytes);
        // A reading of all zeros is treated as having no data.
        if (tem == 0 && hum == 0 && battery == 0) {
            valid = false;
        }
        if (tem < -4000 || tem > 10000) {
            valid = false;
        }

        if (hum < 0 || hum > 10000) {
            valid = false;
        }
        // Only valid readings are logged.
        if (LogInfra.openLog() && valid) {
            LogInfra.Log.i("THBleBroadcastImp", "sku = " + sku + " ; address = " + address);
            LogInfra.Log.i("THBleBroadcastImp", "temBytes = " + BleUtil.toHexString(temBytes) + " ; tem = " + tem);
            LogInfra.Log.i("THBleBroadcastImp", "humBytes = " + BleUtil.toHexString(humBytes) + " ; hum = " + hum);
            LogInfra.Log.i("THBleBroadcastImp", "battery = " + battery + " ; wifiLevel = " + wifiLevel);
        }
    }

    /**
     * The reading is invalid only when all temperature and humidity bytes are 0xFF.
     */
    private void updateValidity(byte[] temBytes, byte[] humBytes) {
        valid = !((temBytes[0] == (byte) 0xFF && temBytes[1] == (byte) 0xFF) && (humBytes[0] == (byte) 0xFF && humBytes[1] == (byte) 0xFF));
    }

    public Sku getSku() {
        return sku;
    }

    public boolean isValid() {
        return valid;
    }
}
