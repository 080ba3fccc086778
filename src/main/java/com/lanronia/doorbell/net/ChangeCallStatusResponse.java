/*
 * Result of a call-status change: getCallStatus recovers the status that was sent by reading it
 * from the attached request, and needHangup judges the call record the server returned.
 */
package com.lanronia.doorbell.net;

import com.lanronia.doorbell.call.voicetime.CallCtr;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class ChangeCallStatusResponse extends BaseResponse {
    public data data;

    public CallCtr getCallStatus() {
        // The cast assumes the base request field holds the ChangeCallStatusRequest that produced
        // this response.
        ChangeCallStatusRequest request = (ChangeCallStatusRequest) this.request;
        return CallCtr.getCallCtrByValue(request.getStatus());
    }

    /**
     * 判断是否已经都被拒绝了
     */
    public boolean needHangup() {
        if (data == null) return false;
        data.callRecord callRecord = data.callRecord;
        // Both counts at zero are excluded first, since 0 == 0 would otherwise count as all
        // rejected; checkNum 3 with rejectNum 3 returns true, while 3 with 2 returns false.
        if (callRecord.checkNum == 0 && callRecord.rejectNum == 0) return false;
        return callRecord.rejectNum == callRecord.checkNum;
    }

    @KeepNoProguard
    public static class data {
        callRecord callRecord;

        @KeepNoProguard
        static class callRecord {
            int checkNum;
            int rejectNum;
        }
    }
}
