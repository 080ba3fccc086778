/*
 * Message body for a read request: it carries the transaction id, the account topic and the
 * command's enum name, and has a private type field fixed at 0.
 */
package com.solritor.lightbelt.alexa.comm;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.Cmd;

@KeepNoProguard
class AbsCmdRead {
    public String transaction;
    public String accountTopic;
    public String cmd;

    private int type = 0;

    public AbsCmdRead(String transaction, String accountTopic, Cmd cmd) {
        this.transaction = transaction;
        this.accountTopic = accountTopic;
        this.cmd = cmd.name();
    }
}
