/*
 * Command "IP" with public ip and port fields that callers fill in.
 */
package com.lanronia.h6104.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdIP extends AbsCmd {
    public String ip;
    public int port;

    @Override
    public String getCmd() {
        return "IP";
    }
}
