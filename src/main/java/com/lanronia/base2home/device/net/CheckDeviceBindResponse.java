package com.lanronia.base2home.device.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

/**
 * Reads the server's answer on whether a device is already bound.
 */
public class CheckDeviceBindResponse extends BaseResponse {

    private Data data;

    public boolean isExist() {
        // True only when data is present and exist is exactly 1; a missing data block or any other
        // value, such as 0 or 2, gives false.
        return data != null && data.exist == 1;
    }

    @Keep
    public static class Data {

        public int exist;

    }
}
