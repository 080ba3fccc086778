/*
 * Callbacks through which AbsBleReadManager reports connection, read and write outcomes.
 */
package com.lanronia.base2light.ac.adjust.ble;

public interface IBle {
    void bleConnecting();
    void switchChangeOff();
    void onReadOver();
    void bleFail();

    void onBleWrite(byte proType2, boolean isSuc);
}
