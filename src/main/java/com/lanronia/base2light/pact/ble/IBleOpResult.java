/*
 * Callbacks a BLE session sends its listener about connection and state.
 */
package com.lanronia.base2light.pact.ble;

public interface IBleOpResult {
    void noConnect();

    void infoOver();

    void onOffChange();

    void bleWrite(byte proType, boolean success);
}
