/*
 * Singleton that records which alarm config owns audio output and decides whether a new config may
 * take over. requestAudio replaces the holder, stops its alarm through AlarmManager and posts
 * EventPriorityChange. AlarmController gives up the slot through clearIfMatches when playback
 * stops.
 */
package com.lanronia.base2home.alarm;

import com.solritor.base2app.infra.LogInfra;

public class PriorityManager {
    private static final String logTag = PriorityManager.class.getSimpleName();

    private AlarmConfig currentConfig;

    public static PriorityManager instance = Builder.instance;

    private static class Builder {
        private static PriorityManager instance = new PriorityManager();
    }

    public void clear() {
        currentConfig = null;
    }

    public void clearIfMatches(AlarmConfig config) {
        // Both key and priority must match; a different alarm already in the slot stays.
        if (null != currentConfig &&
                config.getKey().equals(currentConfig.getKey()) &&
                config.getPriority().equals(currentConfig.getPriority())) {
            currentConfig = null;
        }
    }

    // 当前告警是否为中或最高优先级
    public boolean isHighPriority() {
        if (null == currentConfig) {
            LogInfra.Log.w(logTag, "config == null");
            return false;
        }
        LogInfra.Log.w(logTag, "config == " + currentConfig.getPriority());
        return AlarmPriority.priority_mid.equals(currentConfig.getPriority()) ||
                AlarmPriority.priority_max.equals(currentConfig.getPriority());
    }

    public boolean requestAudio(AlarmConfig config) {
        // Only a strictly higher current priority blocks, so at equal priority the newer alarm
        // wins. For example, holder mid (100000) against a normal request (100) returns false,
        // while holder normal against another normal returns true.
        if (null != currentConfig && currentConfig.getPriority().getPriority() > config.getPriority().getPriority()) {
            LogInfra.Log.w(logTag, "requestAudio fail , current:" + currentConfig.toString());
            return false;
        }
        if (null != currentConfig) {
            // Runs before currentConfig is replaced, so AlarmController's clearIfMatches sees and
            // clears the old holder, not the new one.
            AlarmManager.instance.stopAlarm(currentConfig.getSku(), currentConfig.getDevice());
        }
        currentConfig = config;
        EventPriorityChange.post(config);
        return true;
    }
}
