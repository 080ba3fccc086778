/*
 * Carries the status, user and record ids of a history deletion, along with the endpoint url
 * handed to BaseRequest.
 */
package com.lanronia.scalev1.net;

import com.solritor.base2app.network.BaseRequest;

import java.util.List;

public class RequestDeleteHistory extends BaseRequest {
    public int status;
    public int userId;
    public List<Integer> recordIds;

    public RequestDeleteHistory(String url, int status, int userId, List<Integer> recordIds) {
        super(url);
        this.status = status;
        this.userId = userId;
        this.recordIds = recordIds;
    }

    /**
     * Only a status of exactly 1 counts as delete-all, and any other value returns false.
     */
    public boolean isDeleteAll(){
        return status==1;
    }
}
