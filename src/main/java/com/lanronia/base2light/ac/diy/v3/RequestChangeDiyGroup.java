/*
 * Request that moves a collection of effect ids into one target group id. The collection is stored
 * by reference, not copied.
 */
package com.lanronia.base2light.ac.diy.v3;

import com.solritor.base2app.network.BaseRequest;

import java.util.Collection;

public class RequestChangeDiyGroup extends BaseRequest {
    public int groupId;
    public Collection<Integer> effectIds;

    public RequestChangeDiyGroup(String key, int groupId, Collection<Integer> effectIds) {
        super(key);
        this.groupId = groupId;
        this.effectIds = effectIds;
    }
}
