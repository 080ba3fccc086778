/*
 * Builds the JSON text for a read request. getReadMsg wraps a new AbsCmdRead in a Read, so the
 * serialized output nests the request fields under msg.
 */
package com.solritor.lightbelt.alexa.comm;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.lightbelt.alexa.Cmd;

@KeepNoProguard
public final class Read {

    private AbsCmdRead msg;

    /**
     * Private, so instances come only from getReadMsg.
     */
    private Read(AbsCmdRead msg) {
        this.msg = msg;
    }

    public AbsCmdRead getMsg() {
        return msg;
    }

    public static String getReadMsg(String transaction, String topic, Cmd cmd) {
        AbsCmdRead msg = new AbsCmdRead(transaction, topic, cmd);
        Read read = new Read(msg);
        return JsonUtil.toJson(read);
    }
}
