/*
 * Network request body that carries the calibration points chosen on the snapshot, together with
 * device, SKU, firmware version, image URL and app version.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.AppUtil;
import com.solritor.lightbelt.alexa.cmd.CmdCalibrationPoints;

import java.util.ArrayList;
import java.util.List;

public class CalibrationPointsRequest  extends BaseRequest {
    private String sku;
    private String device;
    private String url;

    private String deviceVersion;//设备固件版本
    private String appVersion;//App版本

    private List<CmdCalibrationPoints.Point> points = new ArrayList<>();

    /**
     * The parameter order puts device before sku; the activity passes its device UUID in the
     * device slot.
     */
    public CalibrationPointsRequest(String tx,String device, String sku, String deviceVersion, String url, List<CmdCalibrationPoints.Point> points) {
        super(tx);
        this.device = device;
        this.sku = sku;
        this.deviceVersion = deviceVersion;
        // The app version is read from the application context here rather than passed in by
        // callers.
        this.appVersion = AppUtil.getVersionName(BaseApplication.getContext());
        this.url = url;
        // The field takes the caller's list reference, so the initial empty list is replaced, not
        // filled.
        this.points = points;
    }
}
