/*
 * Body for the list call, carrying only the transaction.
 */
package com.solritor.lightbelt.alexa.net;

import com.solritor.base2app.network.BaseRequest;

public class GroupRequest extends BaseRequest {

    public GroupRequest(String transaction) {
        super(transaction);
    }
}
