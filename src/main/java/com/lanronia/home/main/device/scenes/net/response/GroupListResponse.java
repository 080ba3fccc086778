/*
 * Carries a list of GroupModel entries in data; Keep preserves the class against shrinking.
 */
package com.lanronia.home.main.device.scenes.net.response;

import androidx.annotation.Keep;

import com.lanronia.base2home.scenes.model.GroupModel;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

@Keep
public class GroupListResponse extends BaseResponse {
    public List<GroupModel> data;
}
