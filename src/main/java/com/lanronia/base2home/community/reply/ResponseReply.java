package com.lanronia.base2home.community.reply;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies that the user's posts, feedbacks and club uploads got.
 */
public class ResponseReply extends BaseResponse {
    private Data data;

    public List<Reply> getReplies() {
        return data == null || data.replys == null ? new ArrayList<>() : data.replys;
    }

    @KeepNoProguard
    private static class Data {
        private List<Reply> replys;
    }
}
