/*
 * Two-valued warning flag, No or Yes.
 */
package com.lanronia.pact_bbqv1.type;

public enum WarningType {
    No, Yes;
}
