/*
 * Response of the list call, holding the returned groups behind getGroups.
 */
package com.solritor.lightbelt.alexa.net;

import com.solritor.base2app.network.BaseResponse;
import com.solritor.lightbelt.sku.group.Group;

import java.util.List;

public class GroupResponse extends BaseResponse {

    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }
}
