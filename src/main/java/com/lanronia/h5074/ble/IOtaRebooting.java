package com.lanronia.h5074.ble;

/**
 * Told when the device has the whole firmware and reboots into it.
 */
public interface IOtaRebooting {
    void otaRebooting();
}
