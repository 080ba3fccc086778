package com.lanronia.tool.barbecue.type;

/**
 * Kind of temperature setting: high, low, or a range.
 */
public enum TemperatureType {
    High,//高温
    Low,//低温
    Range//范围
}
