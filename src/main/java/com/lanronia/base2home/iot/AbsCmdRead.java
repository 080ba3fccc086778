/*
 * Payload of a read message, built by Read and then serialized to JSON. The five-argument
 * constructor attaches data; the four-argument one leaves it null.
 */
package com.lanronia.base2home.iot;

import androidx.annotation.Keep;

@Keep
public class AbsCmdRead {
    public String transaction;
    public String accountTopic;
    public String cmd;
    public int cmdVersion;
    public Object data;
    /**
     * Fixed at 0 with no setter; AbsCmdWrite sets its counterpart field to 1.
     */
    private int type = 0;

    AbsCmdRead(String transaction, String accountTopic, String cmd, int cmdVersion, Object data) {
        this.transaction = transaction;
        this.accountTopic = accountTopic;
        this.cmd = cmd;
        this.cmdVersion = cmdVersion;
        this.data = data;
    }

    AbsCmdRead(String transaction, String accountTopic, String cmd, int cmdVersion) {
        this.transaction = transaction;
        this.accountTopic = accountTopic;
        this.cmd = cmd;
        this.cmdVersion = cmdVersion;
    }
}
