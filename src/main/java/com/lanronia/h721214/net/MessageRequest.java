/*
 * Request object carrying only a command string, with no extra fields.
 */
package com.lanronia.h721214.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseRequest;

@KeepNoProguard
public class MessageRequest extends BaseRequest {
    public MessageRequest(String cmd) {
        super(cmd);
    }
}
