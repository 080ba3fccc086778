/*
 * Command with no payload; only its command type is carried.
 */
package com.solritor.lightbelt.alexa.cmd;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.Cmd;

@KeepNoProguard
public class CmdIoTConnected extends AbsCmd {
    @Override
    public Cmd getCmd() {
        return Cmd.IoTConnected;
    }
}
