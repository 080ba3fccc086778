/*
 * Colour-temperature command: val 0 selects cold and 1 warm, as the constants define.
 */
package com.solritor.lightbelt.alexa.cmd;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.Cmd;

@KeepNoProguard
public class CmdWarm extends AbsCmd {

    public static final int cmd_warm_cold = 0;
    public static final int cmd_warm_warm = 1;

    public int val;

    @Override
    public Cmd getCmd() {
        return Cmd.warm;
    }
}
