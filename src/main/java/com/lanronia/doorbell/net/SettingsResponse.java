/*
 * Settings result exposing the DoorbellSettings read from the response body; getSettings returns
 * it as held.
 */
package com.lanronia.doorbell.net;

import com.lanronia.doorbell.device.DoorbellSettings;
import com.solritor.base2app.network.BaseResponse;

public class SettingsResponse extends BaseResponse {
    private DoorbellSettings settings;

    public DoorbellSettings getSettings() {
        return settings;
    }
}
