/*
 * Reply carrying a list of alarm records, plus access to the request that produced it.
 */
package com.lanronia.h721214.net;

import com.lanronia.h721214.adjust.AlarmMsg;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

@KeepNoProguard
public class MessageResponse extends BaseResponse {

    private Result data;

    public List<AlarmMsg> getAlarmMsgs() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data.alarmRecords;
    }

    public MessageRequest getMesageRequest() {
        // Casts the inherited request to MessageRequest, so this holds only for replies whose
        // request was a MessageRequest.
        return (MessageRequest) request;
    }

    @KeepNoProguard
    private static class Result {
        private List<AlarmMsg> alarmRecords;
    }
}
