/*
 * Request body for the calibration-points upload. It carries the device id, sku, device version,
 * an image url and the dragged calibration points. The app's own version is filled in when the
 * object is built.
 */
package com.lanronia.h6104.add.net;

import com.lanronia.h6104.iot.CmdCalibrationPoints;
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

  public CalibrationPointsRequest(
      String eventId, String device, String sku, String deviceVersion, String url, List<CmdCalibrationPoints.Point> points) {
    super(eventId);
    this.device = device;
    this.sku = sku;
    this.deviceVersion = deviceVersion;
    // The caller does not pass the app version; it is read from the application context when the
    // request is constructed.
    this.appVersion = AppUtil.getVersionName(BaseApplication.getContext());
    this.url = url;
    this.points = points;
  }
}
