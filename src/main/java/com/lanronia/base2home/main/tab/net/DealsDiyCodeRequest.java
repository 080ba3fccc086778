/*
 * Request carrying an activity id, a from-type int and a client string read from the device UUID.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.DeviceUtil;

public class DealsDiyCodeRequest extends BaseRequest {
    /**
     * Field initializers run after super(api) and before the constructor body, so every instance
     * fetches the UUID through the application context when it is created.
     */
    String client = DeviceUtil.getDeviceUuid(BaseApplication.getContext());
    private int activityCodeId;
    private int fromType;

    public DealsDiyCodeRequest(String api, int activityId, int fromType) {
        super(api);
        // The activityId parameter is stored as activityCodeId, which getActivityId returns.
        this.activityCodeId = activityId;
        this.fromType = fromType;
    }

    public int getActivityId() {
        return activityCodeId;
    }

    public int getFromType() {
        return fromType;
    }
}
