/*
 * Decodes one advertisement's six payload bytes into temperature, humidity and battery, and
 * decides whether the reading is usable. A null or shorter payload leaves every reading at zero
 * and valid false, so callers should check isValid() before reading the public fields.
 */
package com.lanronia.h5074.ble;

import com.lanronia.h5074.chart.Sku;

/**
 * One advertisement reading. Payload: [0] on flag (0x00 means on), [1..2] temperature, [3..4]
 * humidity (both hundredths, little-endian; temperature signed), [5] battery.
 */
public class BleScan {
    private final Sku sku;
    public String address;
    public long timeMills;
    public int temperature;
    public int humidity;
    public int battery;
    private boolean valid;

    public BleScan(Sku sku, String address, long timeMills, byte[] values) {
        this.sku = sku;
        this.address = address;
        this.timeMills = timeMills;
        if (values == null || values.length < 6) {
            return;
        }
        // all 0xFF temperature and humidity bytes: no reading
        valid = !(values[1] == (byte) 0xFF && values[2] == (byte) 0xFF && values[3] == (byte) 0xFF && values[4] == (byte) 0xFF);
        // Signed little-endian: low byte 0x18 and high byte 0xFC give the short 0xFC18, which is
        // -1000, or -10.00 degrees. Only the low byte is masked, so the high byte keeps its sign.
        temperature = (short) ((values[2] << 8) | (values[1] & 0xFF));
        humidity = ((values[4] & 0xFF) << 8) | (values[3] & 0xFF);
        battery = values[5] & 0xFF;
        if (temperature == 0 && humidity == 0 && battery == 0) {
            valid = false;
        }
        if (temperature < -4000 || temperature > 10000 || humidity > 10000) {
            valid = false;
        }
    }

    public Sku getSku() {
        return sku;
    }

    public boolean isValid() {
        return valid;
    }
}
