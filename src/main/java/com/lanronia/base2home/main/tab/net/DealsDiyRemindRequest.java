/*
 * Request carrying an activity id, a status int and a client string taken from the device UUID
 * when the object is built.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.DeviceUtil;

public class DealsDiyRemindRequest extends BaseRequest {
    String client = DeviceUtil.getDeviceUuid(BaseApplication.getContext());
    private int activityId;
    private int status;

    public DealsDiyRemindRequest(String api, int activityId, int status) {
        super(api);
        this.activityId = activityId;
        this.status = status;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only status 1 counts as a remind; 0, 2 or any other value returns false.
     */
    public boolean isRemind() {
        return status == 1;
    }
}
