/*
 * Carries the new address and the target email id; after success the handler reads both back to
 * update the local list.
 */
package com.lanronia.base2home.community.msg;

import com.solritor.base2app.network.BaseRequest;

class ModifyMailRequest extends BaseRequest {
    private String email;
    private int emailId;

    ModifyMailRequest(String transaction, String email, int emailId) {
        super(transaction);
        this.email = email;
        this.emailId = emailId;
    }

    public String getEmail() {
        return email;
    }

    int getEmailId() {
        return emailId;
    }
}
