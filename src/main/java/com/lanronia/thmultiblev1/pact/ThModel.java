/*
 * Builds a device model from an AbsDevice by decoding three JSON strings from its extension data
 * into Ext, ExtResource and LastDeviceData, and exposes settings read from Ext. Every accessor
 * tolerates a null ext: getAddress and getBleName fall back to an empty string, and getWarnRange
 * falls back to null.
 */
package com.lanronia.thmultiblev1.pact;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.DeviceExtMode;
import com.solritor.base2app.util.JsonUtil;

public class ThModel extends AbsMainModel {

    public Ext ext;
    public ExtResource extResource;
    public LastDeviceData lastDeviceData;

    public ThModel(AbsDevice absDevice) {
        super(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec());
        setGoodsType(absDevice.getGoodsType());
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        // The getters treat ext as possibly absent, so any reader of these three fields should
        // also allow for null.
        ext = JsonUtil.fromJson(deviceExt.getDeviceSettings(), Ext.class);
        extResource = JsonUtil.fromJson(deviceExt.getExtResources(), ExtResource.class);
        lastDeviceData = JsonUtil.fromJson(deviceExt.getLastDeviceData(), LastDeviceData.class);
    }

    public String getAddress() {
        String address = "";
        if (ext != null) {
            // ext.address may itself be null, so the empty-string default only covers a missing
            // ext.
            address = ext.address;
        }
        return address;
    }

    public String getBleName() {
        String bleName = "";
        if (ext != null) {
            bleName = ext.bleName;
        }
        return bleName;
    }

    /**
     * Copies identity, thresholds, calibration and warning switches into a new WarnRange, so the
     * result is a snapshot that later edits to ext do not reach.
     */
    public WarnRange getWarnRange() {
        if (ext != null) {
            WarnRange range = new WarnRange();
            // groupOrder together with sku and address is what WarnRange.matches compares when a
            // broadcast is matched.
            range.groupOrder = ext.groupOrder;
            range.sku = getSku();
            range.device = getDevice();
            range.deviceName = ext.deviceName;
            range.address = ext.address;
            range.goodsType = getGoodsType();
            range.temMin = ext.temMin;
            range.temMax = ext.temMax;
            range.temWarning = ext.temWarning;
            range.temCali = ext.temCali;
            range.humMin = ext.humMin;
            range.humMax = ext.humMax;
            range.humWarning = ext.humWarning;
            range.humCali = ext.humCali;
            return range;
        }
        return null;
    }
}
