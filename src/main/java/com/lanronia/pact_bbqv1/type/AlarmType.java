/*
 * Lists the three alarm kinds: Timer, Tem and Tem300.
 */
package com.lanronia.pact_bbqv1.type;

public enum AlarmType {
    Timer, Tem, Tem300;
}
