/*
 * Report request holding the reported item's id and type, the chosen cause id and free-text
 * content. The constructor sets them once, and the class offers no setters.
 */
package com.lanronia.base2home.community.post;

import com.solritor.base2app.network.BaseRequest;

public class RequestReport extends BaseRequest {
    private int id;
    private int type;
    private int causeId;
    private String content;

    public RequestReport(String url,int id, int type, int causeId, String content) {
        super(url);
        this.id = id;
        this.type = type;
        this.causeId = causeId;
        this.content = content;
    }

    public int getCauseId() {
        return causeId;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
