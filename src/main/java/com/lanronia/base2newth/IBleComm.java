package com.lanronia.base2newth;

import android.bluetooth.BluetoothDevice;

/**
 * Extends IAbsComm, so the connection comm also takes part in the parse chain. connectBle returns
 * whether a connection was started.
 */
public interface IBleComm extends IAbsComm{
    /**
     * 蓝牙连接
     *
     * @param deviceCxt 连接上下文
     * @return 是否连接成功
     */
    boolean connectBle(String deviceCxt);

    /**
     * 蓝牙连接
     *
     * @param device 连接上下文
     * @return 是否连接成功
     */
    boolean connectBle(BluetoothDevice device);

    /**
     * 夹入命令
     *
     * @param controllers 命令集合
     */
    void addControllers(AbsSingleController... controllers);

    /**
     * 清理命令
     */
    void clearControllers();

    /**
     * 添加命令并启动执行
     *
     * @param controllers 命令集合
     */
    void startController(AbsSingleController... controllers);

    /**
     * 添加命令并启动执行
     * @param delayFirst 第一个命令是否延时
     * @param controllers 命令集合
     */
    void startExtControllers(boolean delayFirst, AbsSingleController... controllers);

    void next();

    /**
     * 命令事件
     */
    void controllerEvent(AbsControllerEvent event);
}
