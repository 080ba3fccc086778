/*
 * Alarm-list reply whose JSON data object wraps alarmRecords; callers get that list directly and
 * the originating MessageRequest by cast.
 */
package com.lanronia.h502324.net;

import com.lanronia.h502324.adjust.AlarmMsg;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

@KeepNoProguard
public class MessageResponse extends BaseResponse {
    private AlarmData data;

    public List<AlarmMsg> getAlarmMsgs() {
        // A fresh empty list is returned when the data object is absent.
        return data == null ? new ArrayList<>() : data.alarmRecords;
    }

    public MessageRequest getMesageRequest() {
        return (MessageRequest) this.request;
    }

    @KeepNoProguard
    private static class AlarmData {
        private List<AlarmMsg> alarmRecords;
    }
}
