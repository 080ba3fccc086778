/*
 * Time buckets a chart can group readings by, plus none for no grouping.
 */
package com.lanronia.h5072.chart;

public enum DataGroup {
    hour, day, week, month, year, none
}
