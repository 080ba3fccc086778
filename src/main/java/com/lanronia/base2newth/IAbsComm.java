package com.lanronia.base2newth;

import java.util.UUID;

/**
 * AbsThBle calls isSelfComm first, then parse. A parse that returns true hides the data from
 * lower-priority comms.
 */
public interface IAbsComm {
    /**
     * 是否自己的服务蓝牙服务 UUID
     * @return UUID
     */
     UUID serviceUUID();
    /**
     * 是否自己的特征服务 UUID
     * @return UUID
     */
     UUID characteristicUUID();

    /**
     * 初步判断是否自己的命令
     */
     boolean isSelfComm(String serviceUuid, String characteristicUuid, byte[] characteristicValue);

    /**
     * 服务数据解析
     */
     boolean parse(String serviceUuid, String characteristicUuid, byte[] characteristicValue);
    /**
     * 解析优先级，数字越大优先级越高
     */
    int parsePriority();
}
