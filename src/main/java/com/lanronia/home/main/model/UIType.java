package com.lanronia.home.main.model;

/**
 * The four display states; any code switching on this must handle each.
 */
public enum UIType {
    def, //默认
    no_devices, //没有设备
    no_network, //没有网络
    list, //列表
}
