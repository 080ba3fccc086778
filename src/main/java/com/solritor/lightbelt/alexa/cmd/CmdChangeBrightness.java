/*
 * Relative brightness command: val picks the direction, 0 to decrease and 1 to increase, as the
 * constants below define.
 */
package com.solritor.lightbelt.alexa.cmd;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.Cmd;

@KeepNoProguard
public class CmdChangeBrightness extends AbsCmd {

    public static final int cmd_change_brightness_sub = 0;//-
    public static final int cmd_change_brightness_add = 1;//+

    public int val;

    @Override
    public Cmd getCmd() {
        return Cmd.changeBrightness;
    }
}
