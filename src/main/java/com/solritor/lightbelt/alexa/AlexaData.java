/*
 * Holds a command name and its JSON payload, and parses that payload on demand into whichever
 * class the caller passes.
 */
package com.solritor.lightbelt.alexa;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;

@KeepNoProguard
public class AlexaData {

    public String cmd;
    public String data;

    public <T> T makeByCmd(Class<T> clz) {
        return JsonUtil.fromJson(data, clz);
    }
}
