/*
 * Probe numbers 1 to 6 as enum constants.
 */
package com.lanronia.tool.barbecue.type;

public enum ProbeId {
    One(1),//1
    Two(2),//2
    Three(3),//3
    Four(4),//4
    Five(5),//5
    Six(6);//6
    private int id = 0;

    ProbeId(int id) {
        this.id = id;
    }

    /**
     * Returns the constant whose number matches; any other id, such as 0 or 7, yields One, never
     * null.
     */
    public static ProbeId valueOfid(int id) {
        for (ProbeId probeId : values()) {
            if (probeId.getId() == id) {
                return probeId;
            }
        }
        return One;
    }

    public int getId() {
        return id;
    }
}
