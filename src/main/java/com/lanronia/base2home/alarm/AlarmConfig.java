/*
 * Holds one device alarm: which sku and device raised it, its priority, which system sound to
 * loop, how long to run, and whether to ring, vibrate, play in the foreground and count as a
 * background alarm. Instances come only from Builder, which fills in defaults. AlarmController
 * checks isValid before playing and matches alarms by sku and device. PriorityManager matches them
 * by getKey plus priority.
 */
package com.lanronia.base2home.alarm;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class AlarmConfig {
    private String sku;
    private String device;
    private AlarmPriority priority;
    private RingType ringType;
    /**
     * Milliseconds. AlarmController schedules a timed stop only when this is above zero.
     */
    private int duration; // 默认响铃持续约10s
    private boolean needRing; // 是否需要响铃
    private boolean needShake; // 是否需要震动
    /**
     * AlarmController.cancelAllBackgroundAlarm stops only alarms with this set.
     */
    private boolean backgroundRing; //后台是否响铃
    /**
     * When false, AlarmController skips the alarm while the app is in the foreground.
     */
    private boolean foregroundPlay;//前台是否响铃震动

    private AlarmConfig(Builder builder) {
        sku = builder.sku;
        device = builder.device;
        priority = builder.priority;
        ringType = builder.ringType;
        duration = builder.duration;
        needRing = builder.needRing;
        needShake = builder.needShake;
        backgroundRing = builder.backgroundRing;
        foregroundPlay = builder.foregroundPlay;

    }

    public String getDevice() {
        return device;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Identity used for priority matching. For example, sku "A1" and device "d7" give "A1_d7".
     */
    public String getKey() {
        return sku + "_" + device;
    }

    public AlarmPriority getPriority() {
        return priority;
    }

    public RingType getRingType() {
        return ringType;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses sku and device only; priority and the flags are ignored.
        if (!(obj instanceof AlarmConfig)) return false;
        AlarmConfig alarmConfig = (AlarmConfig) obj;
        return alarmConfig.getSku().equals(sku) && alarmConfig.getDevice().equals(device);
    }

    public String getSku() {
        return sku;
    }

    public boolean isBackgroundRing() {
        return backgroundRing;
    }

    public boolean isForegroundPlay() {
        return foregroundPlay;
    }

    public boolean isNeedRing() {
        return needRing;
    }

    public boolean isNeedShake() {
        return needShake;
    }

    /**
     * Package-private check called by AlarmController.startAlarm. Builder never leaves priority or
     * ringType null, so in practice only a null or empty sku or device fails.
     */
    boolean isValid() {
        return !TextUtils.isEmpty(sku) &&
                !TextUtils.isEmpty(device) &&
                priority != null &&
                ringType != null;
    }

    @NonNull
    @Override
    public String toString() {
        return "AlarmConfig{" +
                "sku='" + sku + '\'' +
                ", device='" + device + '\'' +
                ", priority=" + priority +
                ", ringType=" + ringType +
                ", duration=" + duration +
                ", needRing=" + needRing +
                ", needShake=" + needShake +
                ", isBackgroundRing=" + backgroundRing +
                ", canForegroundPlay=" + foregroundPlay +
                '}';
    }

    public static class Builder {
        private String sku;
        private String device;
        /**
         * Ten seconds, in milliseconds.
         */
        private int duration = 10 * 1000;
        private AlarmPriority priority = AlarmPriority.priority_normal;
        private RingType ringType = RingType.NOTIFICATION;
        private boolean needRing = true; // 是否需要响铃
        private boolean needShake = true; // 是否需要震动
        private boolean backgroundRing = true; //后台是否响铃
        private boolean foregroundPlay = true;//前台是否响铃震动

        /**
         * sku and device are not checked here; isValid rejects empty ones later.
         */
        public Builder(String sku, String device) {
            this.sku = sku;
            this.device = device;
        }

        public AlarmConfig build() {
            return new AlarmConfig(this);
        }

        public Builder setBackgroundRing(boolean backgroundRing) {
            this.backgroundRing = backgroundRing;
            return this;
        }

        public Builder setForegroundPlay(boolean foregroundPlay) {
            this.foregroundPlay = foregroundPlay;
            return this;
        }

        /**
         * Zero or a negative value disables the timed stop, so playback loops until it is stopped
         * explicitly.
         */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setNeedRing(boolean needRing) {
            this.needRing = needRing;
            return this;
        }

        public Builder setNeedShake(boolean needShake) {
            this.needShake = needShake;
            return this;
        }

        public Builder setPriority(AlarmPriority priority) {
            // Null is ignored, so the normal-priority default stays. setRingType treats null the
            // same way.
            if (priority != null) this.priority = priority;
            return this;
        }

        public Builder setRingType(RingType ringType) {
            if (ringType != null) this.ringType = ringType;
            return this;
        }
    }
}
