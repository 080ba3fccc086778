/*
 * Holds one daily schedule window: start and end clock times, an enabled flag and a group number.
 * It provides copies, a zero-padded "HH:MM - HH:MM" string and an overlap test. The overlap test
 * expands each window into a list of minutes of the day and compares the lists. A window whose end
 * is not after its start is treated as wrapping past midnight.
 */
package com.solritor.lightbelt.light.controller.time;

import java.util.ArrayList;

public class AutoTimeInfo {
    public int group = 0;
    /**
     * copy() does not carry this over, so copies and inverted() results start with active set to
     * false.
     */
    public boolean active = false;
    public boolean enabled = false;
    /**
     * The defaults describe a disabled 18:00 to 21:00 window.
     */
    public int startHour = 18;
    public int startMinute = 0;
    public int endHour = 21;
    public int endMinute = 0;

    public AutoTimeInfo copy(){
        AutoTimeInfo autoTimeInfo = new AutoTimeInfo();
        autoTimeInfo.group = group;
        autoTimeInfo.enabled = enabled;
        autoTimeInfo.startHour = startHour;
        autoTimeInfo.startMinute = startMinute;
        autoTimeInfo.endHour = endHour;
        autoTimeInfo.endMinute = endMinute;
        return autoTimeInfo;
    }

    public AutoTimeInfo inverted(){
        AutoTimeInfo info = copy();
        info.enabled = !enabled;
        return info;
    }

    public String formatRange(){
        String startHour = "";
        String endHour = "";
        String startMinute = "";
        String endMinute = "";
        // Each value below 10 gets a leading zero. For example, 9:05 to 21:30 formats as "09:05 -
        // 21:30".
        if(this.startHour < 10){
            startHour = "0";
        }
        if(this.endHour < 10){
            endHour = "0";
        }
        if(this.startMinute < 10){
            startMinute = "0";
        }

        if(this.endMinute < 10){
            endMinute = "0";
        }
        return startHour + this.startHour + ":" + startMinute + this.startMinute + " - " + endHour + this.endHour + ":" + endMinute + this.endMinute;
    }

    public boolean isZeroLength(){
        return startHour == endHour && startMinute == endMinute;
    }

    /**
     * Two windows overlap when they share any minute. Both endpoints count, so 18:00–19:00 and
     * 19:00–20:00 overlap at minute 1140. contains scans the whole list for every slot, so the
     * check grows with the product of the two window lengths.
     */
    public boolean overlaps(AutoTimeInfo info){
        if(info == null) return false;
        ArrayList<Integer> selfSlots = minuteSlots();
        ArrayList<Integer> otherSlots = info.minuteSlots();
        for(Integer slot : selfSlots){
            if(otherSlots.contains(slot.intValue())){
                return true;
            }
        }
        return false;
    }

    private ArrayList<Integer> minuteSlots(){
        int start = startHour * 60 + startMinute;
        int end = endHour * 60 + endMinute;
        ArrayList<Integer> slots = new ArrayList<>();
        // When end is not after start, the window wraps midnight. For example, 22:00–02:00 covers
        // minutes 1320 to 1439 and 0 to 120. With equal start and end, the window covers all 1440
        // minutes, so a zero-length window overlaps every other window.
        if(end > start){
            for(int i=start;i<=end;i++){
                slots.add(i);
            }
        }else{
            for(int i=start;i<24*60;i++){
                slots.add(i);
            }
            for(int i=0;i<=end;i++){
                slots.add(i);
            }
        }
        return slots;
    }

    public void updateFrom(AutoTimeInfo oldAutoTimeInfo){
        if(oldAutoTimeInfo == null) return;
        // Nothing is copied unless the group numbers match. The group and active fields are never
        // changed here.
        if(oldAutoTimeInfo.group != group) return;
        this.enabled = oldAutoTimeInfo.enabled;
        this.startHour = oldAutoTimeInfo.startHour;
        this.startMinute = oldAutoTimeInfo.startMinute;
        this.endHour = oldAutoTimeInfo.endHour;
        this.endMinute = oldAutoTimeInfo.endMinute;
    }
}
