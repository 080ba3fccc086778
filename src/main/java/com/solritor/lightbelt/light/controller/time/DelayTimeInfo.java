/*
 * Keeps a delay timer's entered duration (default 0:30) apart from its remaining time in hours and
 * minutes. applyInput copies the entered values into the remaining time.
 */
package com.solritor.lightbelt.light.controller.time;

public class DelayTimeInfo {
    public boolean enabled = false;
    public int hours;
    public int minutes;
    public int inputHours = 0;
    public int inputMinutes = 30;

    /**
     * Only enabled and the entered values are copied, so the copy's hours and minutes start at
     * zero.
     */
    public DelayTimeInfo copy(){
        DelayTimeInfo delayTimeInfo = new DelayTimeInfo();
        delayTimeInfo.enabled = enabled;
        delayTimeInfo.inputHours = inputHours;
        delayTimeInfo.inputMinutes = inputMinutes;
        return delayTimeInfo;
    }

    public DelayTimeInfo toggled(){
        DelayTimeInfo info = copy();
        info.enabled = !info.enabled;
        return info;
    }

    public void applyInput(){
        this.hours = inputHours;
        this.minutes = inputMinutes;
    }

    public int totalMinutes(){
        // For example, 1 hour and 15 minutes gives 75.
        return hours * 60 + minutes;
    }
}
