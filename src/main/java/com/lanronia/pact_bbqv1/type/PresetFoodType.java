/*
 * Food categories for presets, matched one-to-one with the preset screen's icons.
 */
package com.lanronia.pact_bbqv1.type;

public enum PresetFoodType {
    Beef, Veal, Pork, Chicken, Turkey, Fish, Others;
}
