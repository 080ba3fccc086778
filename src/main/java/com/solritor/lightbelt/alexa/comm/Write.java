/*
 * Builds the JSON text for a write command. getWriteMsg wraps the payload in an AbsCmdWrite inside
 * a Write, so the output nests transaction, topic, cmd and data under msg.
 */
package com.solritor.lightbelt.alexa.comm;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;

@KeepNoProguard
public final class Write {

    private AbsCmdWrite msg;

    private Write(AbsCmdWrite msg) {
        this.msg = msg;
    }

    public AbsCmdWrite getMsg() {
        return msg;
    }

    public static String getWriteMsg(String transaction, String topic, AbsCmd cmd) {
        // The diamond infers the payload type from cmd, but the field is declared raw, so getMsg
        // returns an unparameterized AbsCmdWrite.
        AbsCmdWrite msg = new AbsCmdWrite<>(transaction, topic, cmd);
        Write write = new Write(msg);
        return JsonUtil.toJson(write);
    }
}
