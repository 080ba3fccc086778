/*
 * Response whose message list sits inside a nested data object.
 */
package com.lanronia.base2home.main.tab.net;

import com.lanronia.base2home.main.tab.Messages;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class MessagesResponse extends BaseResponse {

    private Data data;

    public List<Messages> getData() {
        // Returns null when the wrapper is absent, rather than throwing.
        return data == null ? null : data.list;
    }

    @KeepNoProguard
    public class Data{
        private List<Messages> list;  //消息列表
    }
}
