/*
 * Request to undo one exchange application, named by its record id; ResponseUndoApply returns an
 * Audit.
 */
package com.lanronia.base2home.vip;

import com.solritor.base2app.network.BaseRequest;

public class RequestUndoApply extends BaseRequest {
    public long recordId;

    public RequestUndoApply(String url, long recordId) {
        super(url);
        this.recordId = recordId;
    }
}
