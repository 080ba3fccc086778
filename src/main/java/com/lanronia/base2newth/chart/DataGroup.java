/*
 * Grouping periods from hour to year, plus none.
 */
package com.lanronia.base2newth.chart;

public enum DataGroup
{
    hour, day, week, month, year, none, ;
}
