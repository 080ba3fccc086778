/*
 * Response for the supported device list. The getters read through the nested data object and fall
 * back to 0 for both versions and to an empty list when data or its list is absent.
 */
package com.lanronia.pickupbox.adjust.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SupportDeviceListResponse extends BaseResponse {

    public Data data;

    public int getCurrentCmdV() {
        return data == null ? 0 : data.currentCmdV;
    }

    public List<DeviceModel> getDeviceList() {
        // When the list is absent, each call returns a new empty list, so changes to it never
        // reach the response.
        return (data == null || data.deviceObjs == null) ? new ArrayList<>() : data.deviceObjs;
    }

    public int getLastCmdV() {
        return data == null ? 0 : data.lastCmdV;
    }

    @Keep
    public  static class Data {
        private int currentCmdV;
        private List<DeviceModel> deviceObjs;
        private int lastCmdV;


    }
}
