/*
 * Contract for a command queue that can be cleared, started with controllers, and fed events.
 */
package com.lanronia.base2newth;

public interface IControllerComm {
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
     * 命令事件
     */
    void controllerEvent(AbsControllerEvent event);
}
