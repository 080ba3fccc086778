/*
 * Request body holding one notification email address to add, plus the transaction used to match
 * its response.
 */
package com.lanronia.base2home.community.msg;

import com.solritor.base2app.network.BaseRequest;

class AddMailRequest extends BaseRequest {
    private String email;

    AddMailRequest(String transaction, String email) {
        super(transaction);
        this.email = email;
    }

    String getMail() {
        return email;
    }
}
