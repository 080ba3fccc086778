/*
 * Lets callers recover the EditDeviceListRequest that this response answers.
 */
package com.lanronia.home.main.device.scenes.net.response;

import com.lanronia.home.main.device.scenes.net.request.EditDeviceListRequest;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class EditGroupDevicesResponse extends BaseResponse {

    /**
     * Casts the inherited request field; a ClassCastException follows if it holds another request
     * type.
     */
    public EditDeviceListRequest getRequest(){
        return (EditDeviceListRequest)request;
    }
}
