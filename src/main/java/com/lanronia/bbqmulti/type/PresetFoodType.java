/*
 * Lists seven food categories; the preset screen maps each one to an icon.
 */
package com.lanronia.bbqmulti.type;

public enum PresetFoodType {
    Beef,
    Veal,
    Pork,
    Chicken,
    Turkey,
    Fish,
    Others;
}
