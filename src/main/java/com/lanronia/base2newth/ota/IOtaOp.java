/*
 * Operations a firmware-transfer driver exposes: start, stop, plus MTU, write-result and reply
 * callbacks.
 */
package com.lanronia.base2newth.ota;

import java.io.File;

public interface IOtaOp {
    void otaMtuResult(int mtuSize);

    void otaCommResult(boolean isSuc);

    void otaReceive(byte[] receiveBytes);

    void startOta(File file);

    void stopOta();
}
