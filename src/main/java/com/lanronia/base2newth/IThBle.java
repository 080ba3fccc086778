package com.lanronia.base2newth;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * AbsThBle listens for connection and Bluetooth state events only between inStep4AddDevice or
 * inStep4Details(true) and the matching false call. Methods that depend on a missing comm return
 * false or do nothing.
 */
public interface IThBle {

    /**
     * 蓝牙连接
     */
    boolean connectBle(String deviceCxt);

    /**
     * 构建的App端蓝牙连接产生的命令处理器。
     * @param controllers 命令队列
     */
    void startControllers(AbsSingleController... controllers);

    /**
     * 构建的App端蓝牙连接产生的命令处理器。
     * @param controllers 命令队列
     */
    void addControllers(AbsSingleController... controllers);

    /**
     * 回调 命令。
     * @param event 回调内容
     */
    void controllerEvent(AbsControllerEvent event);

    /**
     * 蓝牙连接
     *
     * @param device BluetoothDevice
     * @return 是否发起了连接
     */
    boolean connectBle(BluetoothDevice device);
    /**
     * 多设备连接命令处理器。
     * @param controllers 命令队列
     */
    void startMultiControllers(AbsMultiController controllers);

    /**
     * 回调 命令。
     * @param event 回调内容
     */
    void multiControllerEvent(AbsControllerEvent event);
    /**
     * 执行带延时的命令队列
     * @param delayFirst 第一条命令是否延时发送
     * @param controllers 命令产生的命令队列
     */
    void startExtControllers(boolean delayFirst, AbsSingleController... controllers);

    /**
     * 是否在OTA 中
     */
    boolean inOta();

    /**
     * 清理所有命令
     */
    void clearComm();

    /**
     * 清理掉大数据
     */
    void clearDataComm();

    /**
     * 解析命令
     * @param serviceUuid 服务ID
     * @param characteristicUuid 特征ID
     * @param characteristicValue 特征数据值。
     */
    void parse(UUID serviceUuid, UUID characteristicUuid, byte[] characteristicValue);


    /**
     * 是否正在大数据传递。
     */
    boolean inDataComm();
    /**
     * 是否正在多设备连接。
     */
    boolean inMultiComm();


    /**
     * 是否在设备连接详情页面（监听连接状态，检查心跳）
     * @param step5 true 在详情页, false 不在
     */
    void inStep4Details(boolean step5);

    /**
     * 是否在设备添加界面
     * @param step5 true 在界面，false 不在
     */
    void inStep4AddDevice(boolean step5);
}
