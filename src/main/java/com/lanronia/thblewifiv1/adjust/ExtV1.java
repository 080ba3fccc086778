package com.lanronia.thblewifiv1.adjust;

/**
 * The detail screen's device: identity from the intent, calibration and versions that BleOp4Detail reads from the device.
 */
public class ExtV1 {
    public int goodsType;
    public String sku;
    public String device;
    public String deviceName;
    public String bleAddress;
    public int temCali;
    public int humCali;
    public String versionSoft;
    public String versionHard;

    public ExtV1(int goodsType, String sku, String device, String deviceName, String bleAddress, int temCali, int humCali) {
        this.goodsType = goodsType;
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.bleAddress = bleAddress;
        this.temCali = temCali;
        this.humCali = humCali;
    }
}
