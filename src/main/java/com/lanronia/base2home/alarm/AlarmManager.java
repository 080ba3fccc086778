/*
 * Process-wide entry point that forwards each IAlarmManager call to its single AlarmController.
 * PriorityManager calls it to stop the alarm it is replacing.
 */
package com.lanronia.base2home.alarm;

public final class AlarmManager implements IAlarmManager {
    public static AlarmManager instance = Builder.instance;

    private AlarmManager() {
    }

    private IAlarmManager controller;

    @Override
    public void cancelAllAlarm() {
        controller.cancelAllAlarm();
    }

    @Override
    public void cancelAllBackgroundAlarm() {
        controller.cancelAllBackgroundAlarm();
    }

    @Override
    public void startAlarm(AlarmConfig config) {
        controller.startAlarm(config);
    }

    @Override
    public void stopAlarm(String sku, String deviceId) {
        controller.stopAlarm(sku, deviceId);
    }

    private static class Builder {
        private static AlarmManager instance = new AlarmManager();
    }

    {

        // Instance initializer. It runs while the holder constructs the singleton, so controller
        // is set before instance is published.
        controller = new AlarmController();
    }
}
