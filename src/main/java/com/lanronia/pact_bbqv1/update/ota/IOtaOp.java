/*
 * Contract for running a firmware update over a link: start, stop, and report each
 * acknowledgement.
 */
package com.lanronia.pact_bbqv1.update.ota;

import java.io.File;

public interface IOtaOp {
    void otaCommResult(boolean result);
    void startOta(File file);
    void stopOta();
}
