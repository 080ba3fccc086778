/*
 * Alarm kinds: a timer alarm and two temperature alarm kinds.
 */
package com.lanronia.tool.barbecue.type;

public enum AlarmType {
    Timer,//定时报警
    Tem,//温度报警
    Tem300,
}
