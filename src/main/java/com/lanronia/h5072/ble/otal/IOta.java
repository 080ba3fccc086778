/*
 * Callbacks that drive an OTA run: transfer results, starting from a file, and stopping.
 */
package com.lanronia.h5072.ble.otal;

import java.io.File;

public interface IOta {
    /**
     * 给OTA 通讯结果的
     */
    void otaCommResult(boolean sucOrFail);

    /**
     * 开启ota升级
     */
    void startOta(File file);

    void stopOta();
}
