/*
 * Response of the temperature and humidity call, whose data list holds one WidgetTemHumModel per
 * returned reading.
 */
package com.lanronia.widget.net;

import com.lanronia.widget.model.WidgetTemHumModel;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

@KeepNoProguard
public class TemHumDataListResponse extends BaseResponse {
    public List<WidgetTemHumModel> data;
}
