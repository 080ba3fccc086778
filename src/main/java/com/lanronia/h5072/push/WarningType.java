/*
 * The kinds of alert. Each constant's name is part of LocalNotifyConfig's storage key.
 */
package com.lanronia.h5072.push;

public enum WarningType {
    warning_tem,
    warning_hum,
    warning_battery,
    warning_net,
    warning_leak;

}
