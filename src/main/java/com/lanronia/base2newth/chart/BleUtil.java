/*
 * Converts epoch-millisecond timestamps to whole minutes and back. floorToMinute composes the two
 * conversions to truncate a timestamp to the start of its minute.
 */
package com.lanronia.base2newth.chart;

public class BleUtil {

  private BleUtil() {

  }

  /**
   * 毫秒转分钟
   */
  public static int toMinutes(long timestamp) {
    return (int) (timestamp / 1000 / 60);
  }

  /**
   * 取分钟的时间戳毫秒
   */
  public static long floorToMinute(long timestamp) {
    return minutesToMillis(toMinutes(timestamp));
  }

  /**
   * 分钟转为毫秒时间
   */
  public static long minutesToMillis(int minutes) {
    return minutes * 60L * 1000L;
  }

}
