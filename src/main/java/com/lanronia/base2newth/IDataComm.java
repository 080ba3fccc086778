package com.lanronia.base2newth;

/**
 * 大数据处理器
 */
public interface IDataComm extends IAbsComm {
    /**
     * 释放资源
     */
    void release();

    /**
     * 是否在通信中
     * @return true 是，false 否
     */
    boolean inDataComm();
}
