/*
 * Request body for reporting calibration points. It carries the device id, sku, device and app
 * versions, a url and the list of points, and INet.recordCalibrationPoints sends it as its POST
 * body.
 */
package com.lanronia.pact_tvlightv2.add.net;

import com.lanronia.pact_tvlightv2.iot.CmdCalibrationPoints;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public class CalibrationPointsRequest extends BaseRequest {
    String sku;
    String device;
    String deviceVersion;
    String appVersion;
    String url;
    List<CmdCalibrationPoints.Point> points;

    public CalibrationPointsRequest(String client, String device, String sku, String deviceVersion, String url, List<CmdCalibrationPoints.Point> points) {
        super(client);
        this.device = device;
        this.sku = sku;
        this.deviceVersion = deviceVersion;
        // The caller does not pass the app version: it is read from the application context when
        // the request is built, so each request carries the installed app's version name.
        this.appVersion = AppUtil.getVersionName(BaseApplication.getContext());
        this.url = url;
        this.points = points;
    }
}
