package com.lanronia.base2newth;

/**
 * App命令接口
 */
public interface IController {
    /**
     * pro type of this controller
     */
    byte getProType();

    /**
     * commandType of this controller
     */
    byte getCommandType();

    /**
     * value of this controller
     */
    byte[] getValue();


    /**
     * 是不是写命令. <p> 可能存在在一个命令里，即是读又是写 的，不做处理则仅返回 ture。 <p> 最终结果以返回值为准。<p> true 相当于写命令，false 似乎读命令。
     */
    boolean isWrite();

    /**
     * 是不是 单包数据
     */
    boolean isSinglePackage();

    /**
     * 判断这数据是否自己的返回
     */
    boolean parseValidBytes(byte[] bytes);

    /**
     * do something when result case.
     *
     * @param isSuccess this command is success, or not.
     * @param data      recvData, maybe null.
     * @return handling result
     */
    boolean onResult(boolean isSuccess, byte[] data);

    /**
     * 同 proType 且 同 commandType ，判断为 同一命令
     * @param proType 蓝牙服务类型
     * @param commandType 蓝牙服务类型下的命令分类
     */
     boolean isSameController(byte proType, byte commandType);

}
