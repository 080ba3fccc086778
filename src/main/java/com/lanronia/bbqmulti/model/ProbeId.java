/*
 * Probe numbers one to six, each mapped to its numeric id.
 */
package com.lanronia.bbqmulti.model;

/**
 * 探针id枚举
 */
public enum ProbeId {
    One(1),//探针1
    Two(2),//探针2
    Three(3),//探针3
    Four(4),//探针4
    Five(5),//探针5
    Six(6);//探针6

    private int id;

    ProbeId(int probeId) {
        id = probeId;
    }

    /**
     * Linear search over the six values; any id outside 1 to 6, such as 0 or 7, falls back to One
     * instead of failing.
     */
    public static ProbeId valueOfid(int id) {
        ProbeId[] values = ProbeId.values();
        for (ProbeId value : values) {
            if (value.getId() == id) {
                return value;
            }
        }
        return One;
    }

    public int getId() {
        return id;
    }
}
