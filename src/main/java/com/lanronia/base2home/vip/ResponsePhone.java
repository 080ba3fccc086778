/*
 * Reply holding a phone number in a private data block.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponsePhone extends BaseResponse {
    private Data data;

    public String getPhone(){
        // Missing data yields an empty string, but a data block without a phone still returns
        // null.
        if(data==null) return "";
        return data.phone;
    }
    @Keep
    public static class Data {
        public String phone;
    }
}
