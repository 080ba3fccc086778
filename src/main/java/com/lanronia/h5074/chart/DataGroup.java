/*
 * Six lowercase constants, hour through year plus none, for grouping chart data.
 */
package com.lanronia.h5074.chart;

public enum DataGroup {
    hour,
    day,
    week,
    month,
    year,
    none;
}
