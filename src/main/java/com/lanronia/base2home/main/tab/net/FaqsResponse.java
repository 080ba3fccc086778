/*
 * Response holding a FAQ list; getData returns null when the payload had none.
 */
package com.lanronia.base2home.main.tab.net;

import com.lanronia.base2home.main.tab.Faq;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class FaqsResponse extends BaseResponse {
    private List<Faq> data;

    public List<Faq> getData() {
        return data;
    }
}
