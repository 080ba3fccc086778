package com.lanronia.base2light.ble.ota.v3;

import com.lanronia.base2light.ac.update.IFileTransport;

/**
 * The update screen's file transport for OtaOpV3.
 */
public class OtaManagerV3 implements IFileTransport {
    @Override
    public void upgrade(String filePath, String version) {
        OtaOpV3.getInstance().upgrade(filePath, version);
    }

    @Override
    public void stop() {
        OtaOpV3.getInstance().stop();
    }

    @Override
    public boolean isOta() {
        return true;
    }
}
