package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseResponse;

/**
 * Reply holding the device topic, with the original request reachable through getRequest.
 */
public class DeviceTopicResponse extends BaseResponse {
    private String topic;

    public DeviceTopicRequest getRequest() {
        return (DeviceTopicRequest) this.request;
    }

    public String getTopic() {
        return topic;
    }
}
