/*
 * Base input for command builders; it copies the identity and protocol fields of a DeviceModel
 * into public fields and keeps the model itself.
 */
package com.lanronia.base2home.scenes.builder;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.model.DeviceModel;

public class BaseCmdModel {
    public String device;
    public String sku;
    public int goodsType;
    public int pactType;
    public int pactCode;
    public DeviceModel deviceModel;

    /**
     * deviceModel must be non-null; the values are copied once, so later changes to the model's
     * fields do not reach these copies.
     */
    public BaseCmdModel(@NonNull DeviceModel deviceModel) {
        this.device = deviceModel.device;
        this.sku = deviceModel.getSku();
        this.goodsType = deviceModel.getGoodsType();
        this.pactType = deviceModel.pactType;
        this.pactCode = deviceModel.pactCode;
        this.deviceModel = deviceModel;
    }
}
