package com.lanronia.base2newth;

/**
 * 心跳处理器
 */
public interface IHeartComm extends IAbsComm {
    /**
     * 启动心跳
     */
    void startHeart();

    /**
     * 停止心跳
     */
    void stopHeart();
}
