/*
 * Builds the JSON text of IoT read messages. Each getReadMsg overload fills an AbsCmdRead, wraps
 * it as the msg field of a Read and serializes that with JsonUtil. The overloads differ only in
 * where the command name, version and data come from.
 */
package com.lanronia.base2home.iot;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;

@KeepNoProguard
public final class Read {
    private AbsCmdRead msg;

    private Read(AbsCmdRead msg) {
        this.msg = msg;
    }

    /**
     * Name and version come from cmd, and cmd itself becomes the data.
     */
    public static String getReadMsg(String transaction, String accountTopic, AbsCmd cmd) {
        AbsCmdRead absCmdRead = new AbsCmdRead(transaction, accountTopic, cmd.getCmd(), cmd.getCmdVersion(), cmd);
        Read read = new Read(absCmdRead);
        return JsonUtil.toJson(read);
    }

    public AbsCmdRead getMsg() {
        return msg;
    }

    /**
     * With no data given, the message's data field stays null.
     */
    public static String getReadMsg(String transaction, String accountTopic, String cmd, int cmdVersion) {
        AbsCmdRead absCmdRead = new AbsCmdRead(transaction, accountTopic, cmd, cmdVersion);
        Read read = new Read(absCmdRead);
        return JsonUtil.toJson(read);
    }

    public static String getReadMsg(String transaction, String accountTopic, String cmd, int cmdVersion, Object data) {
        AbsCmdRead absCmdRead = new AbsCmdRead(transaction, accountTopic, cmd, cmdVersion, data);
        Read read = new Read(absCmdRead);
        return JsonUtil.toJson(read);
    }
}
