/*
 * Body for the delete call in IAlexaNet, naming the group to remove by its sku and device pair
 * along with the transaction.
 */
package com.solritor.lightbelt.alexa.net;

import com.solritor.base2app.network.BaseRequest;

public class GroupDeleteRequest extends BaseRequest {

    private String sku;

    private String device;


    public GroupDeleteRequest(String transaction, String sku, String device) {
        super(transaction);
        this.sku=sku;
        this.device=device;
    }
}
