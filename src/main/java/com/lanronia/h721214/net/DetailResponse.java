/*
 * Holds a device detail reply and exposes its alarm records and movement state, so callers need
 * not handle a missing data block themselves.
 */
package com.lanronia.h721214.net;

import com.lanronia.h721214.adjust.AlarmMsg;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DetailResponse extends BaseResponse {
    private Detail data;

    /**
     * Returns a new empty list when data is absent; otherwise returns the parsed list as is, which
     * is null if the reply had no records.
     */
    public List<AlarmMsg> getAlarmMsgs() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data.alarmRecords;
    }

    public int getMoveState() {
        // Returns 0 when either data or settings is missing.
        if (data == null || data.settings == null) {
            return 0;
        }
        return data.settings.moveState;
    }

    @KeepNoProguard
    private static class Detail {
        private Settings settings;
        private List<AlarmMsg> alarmRecords;
    }

    @KeepNoProguard
    private static class Settings {
        private int moveState;
    }
}
