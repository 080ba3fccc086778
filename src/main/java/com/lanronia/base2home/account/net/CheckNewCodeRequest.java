/*
 * Body of checkNewCode, which changes the account email using verification codes from both the old
 * and the new address.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckNewCodeRequest extends BaseRequest {

    String newEmail;
    String newVerificationCode;
    String oldVerificationCode;
    String oldEmail;


    /**
     * Parameter order differs from field order: the codes come before the emails, new before old
     * for the codes and old before new for the emails.
     */
    public CheckNewCodeRequest(String account, String newVerificationCode, String oldVerificationCode, String oldEmail, String newEmail) {
        super(account);
        this.newEmail = newEmail;
        this.oldEmail = oldEmail;
        this.newVerificationCode = newVerificationCode;
        this.oldVerificationCode = oldVerificationCode;
    }
}
