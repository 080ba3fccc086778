/*
 * Holds a delay setting: whether it is enabled, its length in minutes (30 by default) and the
 * minutes left. It also keeps a change flag that starts true and turns false once inCountdown is
 * called, and no shown method sets it back to true.
 */
package com.lanronia.base2light.ac.timer;

import androidx.annotation.NonNull;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DelayInfo {
    public boolean enable;
    public int minutes = 30;
    public int leftMinutes;

    private boolean change = true;
    public void inCountdown(){
        this.change = false;
    }
    public boolean isChange(){
        return this.change;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + " ; enable = " + enable
                + " ; minutes = " + minutes
                + " ; leftMinutes = " + leftMinutes;
    }
}
