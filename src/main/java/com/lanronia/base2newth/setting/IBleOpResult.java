/*
 * Receives connection-state changes, a temperature and humidity pair, a write outcome with its
 * code, and an info-finished signal.
 */
package com.lanronia.base2newth.setting;

public interface IBleOpResult {
    void bleConnecting();

    void bleUnable();

    void realThUpdate(int temperature, int humidity);

    void bleDisconnect();

    void writeResult(boolean isSuc, byte code);

    void infoOver();
}
