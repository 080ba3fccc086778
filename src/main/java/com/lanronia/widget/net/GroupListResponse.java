/*
 * Response of the group list call, whose data list holds the GroupModel entries returned by the
 * server.
 */
package com.lanronia.widget.net;

import com.lanronia.base2home.scenes.model.GroupModel;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

@KeepNoProguard
public class GroupListResponse extends BaseResponse {
    public List<GroupModel> data;
}
