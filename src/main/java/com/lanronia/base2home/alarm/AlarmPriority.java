/*
 * Alarm priority levels. PriorityManager compares their numbers, and a higher number can take the
 * audio slot from a lower one.
 */
package com.lanronia.base2home.alarm;

public enum AlarmPriority {
    priority_normal(100),
    priority_mid(100000),
    priority_max(10000000);

    private int priority;

    AlarmPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
