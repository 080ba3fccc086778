/*
 * Default ICmd that uses protocol V0, has no handler and has an empty IoT command string, so
 * CmdSender.sendCmd routes it to dispatchCmd, which reports false.
 */
package com.lanronia.base2home.scenes;

import com.lanronia.base2home.iot.protype.IotMsgProType;

public class BaseCmd implements ICmd {
    @Override
    public IotMsgProType getIotProType() {
        return IotMsgProType.V0;
    }

    @Override
    public RequestHandler getHandler() {
        return null;
    }

    @Override
    public String getIotCmd() {
        return "";
    }

    @Override
    public boolean parseMsg(String msg, ICmdCallBack cmdCallBack) {
        return false;
    }
}
