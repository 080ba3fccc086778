/*
 * Body of the modify call. Unlike the create body, it carries scheduleId, which
 * ITimerNet.updateTimer also sends as a query parameter, and it has no control type.
 */
package com.lanronia.base2home.custom.timer.net.model;

import com.solritor.base2app.network.BaseRequest;

/**
 * 修改定时器请求
 */
public class UpdateTimerRequest extends BaseRequest {

    public int enable;
    public String cronExp;
    public String scheduleExt;
    public int scheduleId;
    public int cmd;

    public UpdateTimerRequest(String requestId, int enable, String cronExp, String scheduleExt, int scheduleId, int cmd) {
        super(requestId);
        this.enable = enable;
        this.cronExp = cronExp;
        this.scheduleExt = scheduleExt;
        this.scheduleId = scheduleId;
        this.cmd = cmd;
    }
}
