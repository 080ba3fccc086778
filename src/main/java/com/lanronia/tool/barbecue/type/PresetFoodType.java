package com.lanronia.tool.barbecue.type;

/**
 * Preset food choices; Others covers anything not listed.
 */
public enum PresetFoodType {
    Beef,//牛肉
    Veal,//牛仔肉
    Pork,//猪肉
    Chicken,//鸡
    Turkey,//火鸡
    Fish,//鱼
    Others//其它
}
