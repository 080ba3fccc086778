/*
 * Payload of a write message built by Write. The command name and version are copied from the
 * AbsCmd, and the command object itself is kept as data.
 */
package com.lanronia.base2home.iot;

import androidx.annotation.Keep;

@Keep
public class AbsCmdWrite {
    protected String transaction;
    protected String accountTopic;
    protected String cmd;
    protected int cmdVersion;
    protected AbsCmd data;
    protected int type = 1;

    AbsCmdWrite(String transaction, String accountTopic, AbsCmd cmd) {
        this.transaction = transaction;
        this.accountTopic = accountTopic;
        this.data = cmd;
        // cmd must be non-null, because its methods are called here.
        this.cmdVersion = cmd.getCmdVersion();
        this.cmd = cmd.getCmd();
    }
}
