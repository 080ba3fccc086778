/*
 * Alarm operations shared by AlarmController and its AlarmManager facade.
 */
package com.lanronia.base2home.alarm;

public interface IAlarmManager {
    void cancelAllAlarm();

    void cancelAllBackgroundAlarm();

    void startAlarm(AlarmConfig config);

    void stopAlarm(String sku, String deviceId);
}
