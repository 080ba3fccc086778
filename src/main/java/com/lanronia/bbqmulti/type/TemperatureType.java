/*
 * Three temperature target kinds, passed back by the preset edit dialog.
 */
package com.lanronia.bbqmulti.type;

public enum TemperatureType {
    High,
    Low,
    Range;
}
