/*
 * Request body that INet.recordCalibrationPoints posts to record a list of calibration points
 * along with device, sku, firmware and app versions.
 */
package com.lanronia.pact_tvlightv4.add.net;

import com.lanronia.pact_tvlightv4.iot.CmdCalibrationPoints;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public class CalibrationPointsRequest extends BaseRequest {

    String device;
    String sku;
    String deviceVersion;
    String appVersion;
    String url;
    List<CmdCalibrationPoints.Point> points;

    /**
     * appVersion is not passed in; it is filled from the app's own version name when the request
     * is built.
     */
    public CalibrationPointsRequest(String tag,String device, String sku, String deviceVersion, String url, List<CmdCalibrationPoints.Point> points) {
        super(tag);
        this.device = device;
        this.sku = sku;
        this.deviceVersion = deviceVersion;
        this.appVersion = AppUtil.getVersionName(BaseApplication.getContext());
        this.url = url;
        this.points = points;
    }
}
