package com.lanronia.base2newth;

/**
 * 多连处理器
 */
public interface IMultiBleComm extends IAbsComm{
    /**
     * 多链接的 controller
     */
    void startMultiController(AbsMultiController controller);

    /**
     * 多链接的 controller
     */
    void controllerEvent(AbsControllerEvent event);

    /**
     * 是否在多链接中
     */
    boolean inMultiComm();

    /**
     * 清理命令
     */
    void clearControllers();
}
