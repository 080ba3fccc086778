/*
 * Delete-request payload that carries the member id and the main value, with the device string
 * passed up to BaseRequest.
 */
package com.lanronia.base2home.user;

import com.solritor.base2app.network.BaseRequest;

public class RequestDeleteUser extends BaseRequest {

    public int memberId;

    public int main;

    public RequestDeleteUser(String device,
                             int memberId,
                             int main) {
        super(device);
        this.memberId = memberId;
        this.main = main;
    }
}
