/*
 * Holds one notification email's id and address; the address can be changed so a confirmed edit
 * updates the row in place.
 */
package com.lanronia.base2home.community.msg;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class EmailModel {
    private int emailId;
    private String email;

    EmailModel(int emailId, String email) {
        this.emailId = emailId;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    int getEmailId() {
        return emailId;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
