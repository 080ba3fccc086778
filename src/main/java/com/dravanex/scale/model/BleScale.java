/*
 * Carries the scale to measure with, as a Parcelable so that it can travel in Intents and Bundles.
 * writeToParcel and the Parcel constructor handle the four fields in the same order (mac, modelId,
 * algorithm, scaleCategory) and with the same types. Changing one side without the other misreads
 * every field after the change.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The scale to connect: its mac, internal model, the body-composition algorithm to use and its
 * category (100 Bluetooth, 120/121 broadcast, 124 one-to-one broadcast, 130 dual-mode).
 */
public class BleScale implements Parcelable {
    /**
     * Used as the GATT remote device address, as the scan filter and as the address on every
     * broadcast.
     */
    private String mac;
    private String modelId;
    /**
     * The broadcast service copies this into BleScaleData.method for each final reading.
     */
    private int algorithm;
    /**
     * ScaleBleService picks the dual-mode decoder only when this equals
     * ScaleType.SCALE_BLE_DOUBLE.
     */
    private int scaleCategory;

    public BleScale() {
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public int getScaleCategory() {
        return scaleCategory;
    }

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(modelId);
        dest.writeInt(algorithm);
        dest.writeInt(scaleCategory);
    }

    /**
     * Protected so that CREATOR can build instances; it reads the fields in writeToParcel's order.
     */
    protected BleScale(Parcel in) {
        mac = in.readString();
        modelId = in.readString();
        algorithm = in.readInt();
        scaleCategory = in.readInt();
    }

    public static final Creator<BleScale> CREATOR = new Creator<BleScale>() {
        @Override
        public BleScale createFromParcel(Parcel in) {
            return new BleScale(in);
        }

        @Override
        public BleScale[] newArray(int size) {
            return new BleScale[size];
        }
    };
}
