/*
 * Callbacks for command outcomes: device online, write success, write failure with a retry flag,
 * read data, and no IoT connection.
 */
package com.lanronia.base2light.pact.iot;

import com.lanronia.base2home.iot.AbsCmd;

public interface IIotOpResult {
    void cmdOnline(String sku, String device);

    void cmdWriteSuc(AbsCmd cmd);

    void cmdWriteFail(boolean canRetry, AbsCmd cmd);

    void cmdRead(String iotMsg, String cmd);

    void noConnectIot();
}
