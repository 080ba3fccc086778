package com.lanronia.thblev1.update.ota;

import java.io.File;

/**
 * Drives a firmware transfer. otaCommResult is fed with the result of each BLE write.
 */
public interface IOtaOp {
    /**
     * 打包文件，并开始升级
     *
     * @param file 固件文件
     */
    void startOta(File file);

    /**
     * 停止升级
     */
    void stopOta();

    /**
     * 升级指令回调
     *
     * @param suc 指令是否发送成功
     */
    void otaCommResult(boolean suc);
}
