package com.solritor.lightbelt.adjust.fuc;

/**
 * What a BLE read manager tells its control screen.
 */
public interface IBle
{
    /** The light could not be reached (scan or connect timed out, Bluetooth off). */
    void onConnectFail();

    /** The link dropped after it was up; the manager connects again. */
    void onDisconnect();

    /** The light was switched off. */
    void onPowerOff();

    /** All values of the light are read. */
    void onReadOver();

    /** The answer to a command written to the light. */
    void onResult(byte command, boolean success);
}
