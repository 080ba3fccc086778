package com.solritor.lightbelt.alexa.cmd;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.Cmd;

/**
 * The data of one IoT command; its fields are the message's data as JSON.
 */
@KeepNoProguard
public abstract class AbsCmd {
    public abstract Cmd getCmd();
}
