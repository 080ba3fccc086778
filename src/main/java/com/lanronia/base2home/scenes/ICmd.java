/*
 * The contract CmdSender drives: send getIotCmd, or post to getHandler when it is empty, then
 * parse the replies.
 */
package com.lanronia.base2home.scenes;

import com.lanronia.base2home.iot.protype.IotMsgProType;

public interface ICmd {
    IotMsgProType getIotProType();

    RequestHandler getHandler();

    String getIotCmd();

    boolean parseMsg(String msg, ICmdCallBack cmdCallBack);
}
