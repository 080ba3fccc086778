package com.lanronia.thmultiblev1.adjust;

/**
 * The detail screen's device: identity from the intent, calibration and versions that BleOp4Detail reads from the device.
 */
public class ExtV1 {
    public int goodsType;
    public String sku;
    public String device;
    /** 0: the main device; otherwise the sub-device's order in the group. */
    public int order;
    public String parentDevice;
    public String deviceName;
    public String bleAddress;
    public String bleName;
    public int temCali;
    public int humCali;
    public String versionSoft;
    public String versionHard;

    public ExtV1(int goodsType, String sku, String device, int order, String deviceName, String bleAddress, String bleName, int temCali, int humCali) {
        this.goodsType = goodsType;
        this.sku = sku;
        this.device = device;
        this.order = order;
        this.deviceName = deviceName;
        this.bleAddress = bleAddress;
        this.bleName = bleName;
        this.temCali = temCali;
        this.humCali = humCali;
    }
}
