/*
 * Declares three alarm kinds, Timer, Tem and Tem300, in this fixed order.
 */
package com.lanronia.bbqmulti.type;

public enum AlarmType {
    Timer,
    Tem,
    Tem300;
}
