package com.lanronia.tool.barbecue.type;

/**
 * Whether a temperature warning is present; no third state exists.
 */
public enum WarningType {
    No,//没有温度告警
    Yes,//有温度告警
}
