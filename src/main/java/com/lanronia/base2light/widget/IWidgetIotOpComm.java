/*
 * Supplies the IoT topic, on/off command, expected reply command and device key.
 */
package com.lanronia.base2light.widget;

import com.lanronia.base2home.iot.AbsCmd;

public interface IWidgetIotOpComm {
    String getTopic();

    AbsCmd getCmdTurn(boolean open);

    String getCmdTurnBackCmd();

    String getDeviceKey();
}
