/*
 * Two probe states, Out then Insert, so Out has ordinal zero.
 */
package com.lanronia.bbqmulti.type;

public enum ProbeState {
    Out,
    Insert;
}
