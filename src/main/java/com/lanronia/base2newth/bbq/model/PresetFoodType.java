/*
 * Food categories that key the preset lists and the history entries. Others has no built-in preset
 * list.
 */
package com.lanronia.base2newth.bbq.model;

public enum PresetFoodType {
    Beef, Veal ,Pork, Chicken,Turkey ,Fish,Others;

}
