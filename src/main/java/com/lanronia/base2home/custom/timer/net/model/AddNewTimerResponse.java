/*
 * Response to creating a timer; data.scheduleId is the number later sent as the scheduleId query
 * of the delete and update calls.
 */
package com.lanronia.base2home.custom.timer.net.model;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

/**
 * 新增定时器返回
 */
public class AddNewTimerResponse extends BaseResponse {

    public AddNewTimerResponseData data;

    @KeepNoProguard
    public static class AddNewTimerResponseData {

        /**
         * 新增定时器的编号
         */
        public int scheduleId;
    }
}
