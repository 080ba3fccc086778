/*
 * Brightness command carrying a single integer level in val.
 */
package com.solritor.lightbelt.alexa.cmd;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.Cmd;

@KeepNoProguard
public class CmdBrightness extends AbsCmd {

    public int val;

    @Override
    public Cmd getCmd() {
        return Cmd.brightness;
    }

}
