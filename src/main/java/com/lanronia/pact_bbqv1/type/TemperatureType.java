/*
 * Preset temperature kinds High, Low and Range, as passed back by the preset dialog.
 */
package com.lanronia.pact_bbqv1.type;

public enum TemperatureType {
    High, Low, Range;
}
