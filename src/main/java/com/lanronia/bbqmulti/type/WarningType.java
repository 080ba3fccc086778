/*
 * Two-value flag with No declared first, so No has ordinal zero.
 */
package com.lanronia.bbqmulti.type;

public enum WarningType {
    No,
    Yes;
}
