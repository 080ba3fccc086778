/*
 * A mode with its own command type, local persistence and analytics name.
 */
package com.lanronia.base2light.ble.controller;

public interface ISubMode extends IMode {
    byte subModeCommandType();

    void saveLocal();

    void loadLocal();

    String getAnalyticModeName();
}
