/*
 * Lets the owner learn that Bluetooth reading was skipped or stopped.
 */
package com.lanronia.thblewifiv1.adjust;

public interface IBleOpOver {
    /**
     * 忽略蓝牙数据的读取
     */
    void ignoreBleReadData();

    /**
     * 蓝牙的操作停止
     */
    void bleOpOver();
}
