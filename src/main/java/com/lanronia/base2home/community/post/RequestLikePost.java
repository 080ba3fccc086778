/*
 * Builds a like or unlike request for one post and tags it with this device's id from DeviceUtil.
 */
package com.lanronia.base2home.community.post;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.DeviceUtil;

public class RequestLikePost extends BaseRequest {
    public long postId;
    public String client;
    public int type;//1 : like 0 : cancel like

    public RequestLikePost(String url,long postId, boolean isLike) {
        super(url);
        this.postId = postId;
        client = DeviceUtil.getDeviceUuid(BaseApplication.getContext());
        // isLike true gives type 1 and false gives 0; is2Like reads the flag back from type.
        this.type = isLike ? 1 : 0;
    }

    public boolean is2Like() {
        return type == 1;
    }
}
