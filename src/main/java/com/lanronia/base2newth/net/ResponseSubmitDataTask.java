/*
 * Reply to a data-task submission, holding the new task ids and a data clear time in a private
 * Data object.
 */
package com.lanronia.base2newth.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseSubmitDataTask extends BaseResponse {

    private Data data;

    /**
     * Returns null, not an empty list, when the reply carries no data.
     */
    public List<Long> getTaskIds() {
        return data != null ? data.taskIds : null;
    }

    /**
     * -1 marks a missing data block.
     */
    public long getLastDataClearTime() {
        return data != null ? data.dataClearTime : -1;
    }

    public RequestSubmitDataTask getRequest() {
        return (RequestSubmitDataTask) this.request;
    }

    @Keep
    static class Data {
        public long dataClearTime;
        public List<Long> taskIds;
    }
}
