/*
 * Warning kinds whose names form the last part of the keys built by LocalNotifyConfig.getUuid.
 */
package com.lanronia.temhum.push;

public enum WarningType {
    warning_tem, warning_hum, warning_battery, warning_net, warning_leak,
}
