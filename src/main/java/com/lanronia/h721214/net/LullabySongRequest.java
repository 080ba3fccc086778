/*
 * Request object that carries only a command string and adds no fields of its own.
 */
package com.lanronia.h721214.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseRequest;

@KeepNoProguard
public class LullabySongRequest extends BaseRequest {
    public LullabySongRequest(String cmd) {
        super(cmd);
    }
}
