/*
 * Same operations as IIotOp, except that the result callback it takes is the IIotOpResultV1
 * variant with the extra write-success method.
 */
package com.lanronia.base2light.pact.iot;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;

public interface IIotOpV1 {
    void writeCmd(AbsCmd cmd);

    void readCmd(AbsCmd cmd);

    boolean isOpCommEnable();

    void beOpComm(String sku, String device, String topic);

    void setOpResult(@NonNull IIotOpResultV1 result);

    void destroy();
}
