/*
 * Brightness command whose public val is sent under the brightness command key.
 */
package com.lanronia.h608689.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdBrightness extends AbsCmd {
    public int val;

    @Override
    public String getCmd() {
        return Cmd.brightness;
    }
}
