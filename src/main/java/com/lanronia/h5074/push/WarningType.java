/*
 * Alarm categories whose names become part of LocalNotifyConfig's per-device keys.
 */
package com.lanronia.h5074.push;

public enum WarningType
{
    warning_tem,
    warning_hum,
    warning_battery,
    warning_net,
    warning_leak
}
