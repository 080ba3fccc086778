/*
 * Holder for a group's open flag and its CmdTimer, both exposed as public fields.
 */
package com.solritor.lightbelt.alexa.group;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.cmd.CmdTimer;

@KeepNoProguard
public class GroupInfo {
    public boolean open;
    public CmdTimer cmdTimer;
}
