/*
 * Response of readIot, exposing two single-letter string fields and an account topic through
 * read-only getters.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseResponse;

public class IotResponse extends BaseResponse {

    private String A;
    private String B;
    private String accountTopic;

    public String getA() {
        return A;
    }

    public String getAccountTopic() {
        return accountTopic;
    }

    public String getB() {
        return B;
    }
}
