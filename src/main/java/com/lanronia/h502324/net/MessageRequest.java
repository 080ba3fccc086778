/*
 * Request carrying only a transaction id, for alarm-list calls.
 */
package com.lanronia.h502324.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseRequest;

@KeepNoProguard
public class MessageRequest extends BaseRequest {
    public MessageRequest(String transaction) {
        super(transaction);
    }
}
