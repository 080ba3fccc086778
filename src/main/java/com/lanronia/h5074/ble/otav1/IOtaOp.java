/*
 * Operations a transfer engine offers: feed it write results, start from a file, stop.
 */
package com.lanronia.h5074.ble.otav1;

import java.io.File;

public interface IOtaOp {
    void otaCommResult(boolean result);

    void startOta(File file);

    void stopOta();
}
