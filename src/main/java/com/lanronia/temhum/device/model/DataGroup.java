/*
 * Enumerates grouping periods from hour to year, plus a none value.
 */
package com.lanronia.temhum.device.model;

public enum DataGroup {
    hour, day, week, month,year,none
}
