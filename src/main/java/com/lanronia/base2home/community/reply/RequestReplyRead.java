package com.lanronia.base2home.community.reply;

import com.solritor.base2app.network.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the server that the replies of one type (Reply.reply_type_*) were read: all of them when
 * ids is empty, else only those of the given post or feedback ids.
 */
public class RequestReplyRead extends BaseRequest {
    private int type;
    private List<Long> ids;

    public RequestReplyRead(String transaction, int type, List<Long> ids) {
        super(transaction);
        this.type = type;
        this.ids = ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    public int getType() {
        return type;
    }

    public List<Long> getIds() {
        return ids;
    }
}
