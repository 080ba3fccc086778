/*
 * Response of checkCancelCode with an integer data result; getRequest casts the inherited request
 * field to CheckCancelCodeRequest.
 */
package com.lanronia.base2home.account.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class CheckCancelCodeResponse extends BaseResponse {

    @Keep
    public int data;

    public CheckCancelCodeRequest getRequest() {
        return (CheckCancelCodeRequest) request;
    }

}
