/*
 * Request body for the add call in IAlexaNet, carrying the transaction and the new name.
 */
package com.solritor.lightbelt.alexa.net;

import com.solritor.base2app.network.BaseRequest;

public class GroupAddRequest extends BaseRequest {

    private String deviceName;


    public GroupAddRequest(String transaction, String deviceName) {
        super(transaction);
        this.deviceName = deviceName;
    }
}
