/*
 * Mutable record of one alarm: name and probeId together identify it in AlarmManager, and enabled
 * is overwritten when the same pair is added again.
 */
package com.lanronia.tool.barbecue.alarm;

import com.lanronia.tool.barbecue.type.ProbeId;

/**
 * @ClassName: AlarmMode
 */
public class AlarmMode {
    public AlarmMode(String name) {
        this.name = name;
    }

    public AlarmMode(String name, ProbeId probeId, boolean enabled) {
        this.name = name;
        this.probeId = probeId;
        this.enabled = enabled;
    }

    public String name;//模式
    public ProbeId probeId;//探头
    public boolean enabled;//是否激活
}
