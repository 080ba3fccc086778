/*
 * Declares writing and reading AbsCmd commands, an enabled check, setup from sku, device and
 * topic, a result callback and teardown.
 */
package com.lanronia.base2light.pact.iot;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;

public interface IIotOp {
    void writeCmd(AbsCmd cmd);

    void readCmd(AbsCmd cmd);

    boolean isOpCommEnable();

    void beOpComm(String sku, String device, String topic);

    void setOpResult(@NonNull IIotOpResult result);

    void destroy();
}
