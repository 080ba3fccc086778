/*
 * Wraps an AbsDevice for this product. The constructor copies device, sku, spec and goods type
 * into AbsMainModel. It also parses three JSON strings from the device extension into Ext,
 * ExtResource and LastDeviceData. toWarnRange copies the settings held in Ext into a WarnRange,
 * the record that WarnConfig stores and that WarningImp checks readings against.
 */
package com.lanronia.thblev1.pact;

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
        ext = JsonUtil.fromJson(deviceExt.getDeviceSettings(), Ext.class);
        extResource = JsonUtil.fromJson(deviceExt.getExtResources(), ExtResource.class);
        lastDeviceData = JsonUtil.fromJson(deviceExt.getLastDeviceData(), LastDeviceData.class);
    }

    /**
     * The accessors here fall back when ext is null, so callers get "" or null instead of an
     * exception.
     */
    public String getAddress() {
        return null != ext ? ext.address : "";
    }

    public String getBleName() {
        return null != ext ? ext.bleName : "";
    }

    /**
     * Returns null when there are no settings. Otherwise, the address copied here is the one
     * WarnConfig.queryWarningRangeByBroadcast matches against.
     */
    public WarnRange toWarnRange() {
        if(null == ext){
            return null;
        }
        WarnRange warnRange = new WarnRange();
        warnRange.sku = getSku();
        warnRange.device = getDevice();
        warnRange.deviceName = ext.deviceName;
        warnRange.address = ext.address;
        warnRange.goodsType=getGoodsType();
        warnRange.temMin = ext.temMin;
        warnRange.temMax = ext.temMax;
        warnRange.temWarning = ext.temWarning;
        warnRange.temCali = ext.temCali;
        warnRange.humMin = ext.humMin;
        warnRange.humMax = ext.humMax;
        warnRange.humWarning = ext.humWarning;
        warnRange.humCali = ext.humCali;
        return warnRange;
    }

}
