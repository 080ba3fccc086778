/*
 * Request body for ICNet.postCode: a transaction id handed to the base request, plus a code.
 */
package com.lanronia.base2home.alexa.net;

import com.solritor.base2app.network.BaseRequest;

public class AlexaCodeRequest extends BaseRequest {
    String code;

    public AlexaCodeRequest(String transaction, String code) {
        super(transaction);
        this.code = code;
    }
}
