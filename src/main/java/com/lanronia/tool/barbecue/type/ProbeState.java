package com.lanronia.tool.barbecue.type;

/**
 * 探头状态
 */
public enum ProbeState {
    /**
     * Only two states; no value stands for an unknown probe state.
     */
    Out,//未插入探头
    Insert //插入了探头
}
