/*
 * Two probe states, Out and Insert.
 */
package com.lanronia.pact_bbqv1.type;

public enum ProbeState {
    Out, Insert;
}
