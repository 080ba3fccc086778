/*
 * Message body for a write command that pairs a command payload with its transaction id and
 * account topic. The cmd string is taken from the payload's own getCmd() when the object is built,
 * so it matches the data it travels with.
 */
package com.solritor.lightbelt.alexa.comm;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;

@KeepNoProguard
class AbsCmdWrite<T extends AbsCmd> {
    /**
     * Fixed at 1 here, where the read message body uses 0.
     */
    private int type = 1;
    /**
     * transaction
     */
    private String transaction;
    private String accountTopic;
    /**
     * 指令内容
     */
    private T data;
    /**
     * * 此消息的指令类别
     */
    private String cmd;

    AbsCmdWrite(String transaction, String accountTopic, T data) {
        this.transaction = transaction;
        this.accountTopic = accountTopic;
        this.data = data;
        // data must be non-null because its getCmd() is dereferenced here.
        this.cmd = data.getCmd().name();
    }

    public String getTransaction() {
        return transaction;
    }

    public String getCmd() {
        return cmd;
    }

    public T getData() {
        return data;
    }
}
