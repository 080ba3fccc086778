package com.lanronia.base2home.settings;

/**
 * type: 类型 1:广播 2:协议核选 3:皮肤 4:功能配置 5 : sku图标
 */
public class Type {
}
