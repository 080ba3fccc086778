/*
 * Request carrying the groups to save as Model4DiyGroupEdit entries together with the ids of
 * groups to delete. Its fields and constructor are package-private.
 */
package com.lanronia.base2light.ac.diy.v3;

import com.solritor.base2app.network.BaseRequest;

import java.util.List;

public class RequestEditDiyGroup extends BaseRequest {
    List<Model4DiyGroupEdit> groups;
    List<Integer> deleteGroupIds;

    RequestEditDiyGroup(String key, List<Model4DiyGroupEdit> groups, List<Integer> deleteGroupIds) {
        super(key);
        this.groups = groups;
        this.deleteGroupIds = deleteGroupIds;
    }
}
