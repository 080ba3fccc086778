/*
 * Request object that carries a collection of task ids under the base transaction; the collection
 * reference is stored as given.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseRequest;

import java.util.Collection;

public class RequestDataLinks extends BaseRequest {
    public Collection<Long> taskIds;

    public RequestDataLinks(String transaction,Collection<Long> taskIds) {
        super(transaction);
        this.taskIds=taskIds;
    }
}
