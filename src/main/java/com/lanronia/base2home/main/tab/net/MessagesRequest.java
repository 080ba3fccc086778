/*
 * Request carrying only a transaction id, for fetching messages.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseRequest;

public class MessagesRequest extends BaseRequest {
    public MessagesRequest(String transaction) {
        super(transaction);
    }
}
