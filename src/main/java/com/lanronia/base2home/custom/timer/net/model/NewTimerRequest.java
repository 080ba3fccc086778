/*
 * Body of the create call: the enabled flag, cron expression, control type, extra data and
 * command, plus the requestId passed to BaseRequest. It has no scheduleId, because the create
 * response returns one.
 */
package com.lanronia.base2home.custom.timer.net.model;

import com.solritor.base2app.network.BaseRequest;

/**
 * 新增定时器请求
 */
public class NewTimerRequest extends BaseRequest {

    public int enable;
    public String cronExp;
    public int ctrType;
    public String scheduleExt;
    public int cmd;

    public NewTimerRequest(String requestId, int enable, String cronExp, int ctrType, String scheduleExt, int cmd) {
        super(requestId);
        this.enable = enable;
        this.cronExp = cronExp;
        this.ctrType = ctrType;
        this.scheduleExt = scheduleExt;
        this.cmd = cmd;
    }
}
