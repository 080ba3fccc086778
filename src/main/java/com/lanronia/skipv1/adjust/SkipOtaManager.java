/*
 * Adapts the OTA transport interface to the skip device manager. `upgrade` forwards the stored
 * device id and the url to `SkipM.instance` and does not pass on the version; `isOta` reports true
 * and `stop` does nothing.
 */
package com.lanronia.skipv1.adjust;

import com.lanronia.base2light.ac.update.IFileTransport;
import com.lanronia.skipv1.SkipM;

public class SkipOtaManager implements IFileTransport {
    private String deviceId;
    public SkipOtaManager(String deviceId) {
        this.deviceId = deviceId;
    }


    @Override
    public void upgrade(String url, String version) {
        SkipM.instance.upgradeDevice(deviceId,url);
    }

    @Override
    public boolean isOta() {
        return true;
    }

    @Override
    public void stop() {

    }
}
