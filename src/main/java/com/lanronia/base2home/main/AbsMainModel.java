/*
 * Base list model identified by sku and device; subclasses add display data. goodsType starts at
 * 0, which makes Creator look up the creator by sku until setGoodsType changes it. The pact values
 * stay 0 until setPact is called.
 */
package com.lanronia.base2home.main;

public abstract class AbsMainModel {
    private String device;
    private String sku;
    private String spec;
    private int goodsType = 0;
    private int pactType;
    private int pactCode;

    public AbsMainModel(String device, String sku, String spec) {
        this.device = device;
        this.sku = sku;
        this.spec = spec;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getPactCode() {
        return pactCode;
    }

    public int getPactType() {
        return pactType;
    }

    public String getDevice() {
        return device;
    }

    public String getSku() {
        return sku;
    }

    public String getSpec() {
        return spec;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * Uses the same sku_device format as AbsDevice.getKey, so a model and its device give equal
     * keys for the same sku and device.
     */
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(sku);
        sb.append("_");
        sb.append(device);
        return sb.toString();
    }
    /**
     * Both values are replaced together; there is no check on their range.
     */
    public void setPact(int pactType,int pactCode){
        this.pactType = pactType;
        this.pactCode = pactCode;
    }

}
