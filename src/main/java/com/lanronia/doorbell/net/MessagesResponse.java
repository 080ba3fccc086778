/*
 * Message-list result; getMesageRequest casts the base request back so a reply can be tied to the
 * device it was asked for.
 */
package com.lanronia.doorbell.net;

import com.lanronia.doorbell.device.Messages;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class MessagesResponse extends BaseResponse {
    private List<Messages> messages;

    public MessagesRequest getMesageRequest() {
        return (MessagesRequest) this.request;
    }

    public List<Messages> getMessages() {
        return messages;
    }
}
