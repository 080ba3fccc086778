/*
 * Holds the id of the email to delete, so the response handler can find which entry to drop from
 * the local list.
 */
package com.lanronia.base2home.community.msg;

import com.solritor.base2app.network.BaseRequest;

class DelMailRequest extends BaseRequest {
    private int emailId;

    DelMailRequest(String transaction, int emailId) {
        super(transaction);
        this.emailId = emailId;
    }

    int getEmailId() {
        return emailId;
    }
}
