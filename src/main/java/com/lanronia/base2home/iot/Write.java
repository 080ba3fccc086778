/*
 * Builds write message JSON: getWriteMsg wraps an AbsCmdWrite for the command as the msg field of
 * a Write and serializes it with JsonUtil.
 */
package com.lanronia.base2home.iot;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;

@KeepNoProguard
public final class Write {

    private AbsCmdWrite msg;

    private Write(AbsCmdWrite msg) {
        this.msg = msg;
    }

    public static String getWriteMsg(String transaction, String topic, AbsCmd cmd) {
        AbsCmdWrite absCmdWrite = new AbsCmdWrite(transaction, topic, cmd);
        Write write = new Write(absCmdWrite);
        return JsonUtil.toJson(write);
    }

    public AbsCmdWrite getMsg() {
        return msg;
    }
}
