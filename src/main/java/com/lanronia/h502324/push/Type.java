/*
 * String values matched against Msg.type in H502324Push's switch.
 */
package com.lanronia.h502324.push;

public final class Type {
    // 门窗传感器报警
    static final String DEFEND_ALARM = "MsDefenceAlarm";
    // 低电量
    static final String LOW_BATTERY = "BatteryLow";

    private Type() {
    }
}
