/*
 * Outcome callbacks for a protocol check; AbsIotPact.notifyPactResult calls exactly one of them
 * each time it handles a result message.
 */
package com.lanronia.base2light.pact.iot;

public interface IPactResult4Iot {
    /**
     * 正在协议检测中，可以啥也不做
     */
    void inCheckingPact();

    /**
     * 支持此协议
     */
    void supportPact(int type, int code, String topic);

    /**
     * 不支持此协议
     */
    void noSupportPact();

    /**
     * 未能完成协议检测
     */
    void noCheckPact();
}
