/*
 * Carries a single GroupDetailsModel in its public data field, with the class marked Keep.
 */
package com.lanronia.home.main.device.scenes.net.response;

import androidx.annotation.Keep;

import com.lanronia.base2home.scenes.model.GroupDetailsModel;
import com.solritor.base2app.network.BaseResponse;

@Keep
public class GroupDetailsResponse extends BaseResponse {
    public GroupDetailsModel data;

}
