/*
 * Holds one indicator as a type number, a double value, a value-type code and a display name,
 * filled through setters by QNScaleData.convertData. It parcels the four fields in a fixed order,
 * and the parcel constructor reads them back in that same order.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 具体的指标，比如体重
 */
public class QNScaleItemData implements Parcelable {

    private int type;
    private double value;
    private int valueType;
    private String name;
    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    public int getValueType() {
        return valueType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }


    public QNScaleItemData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (type, value, valueType, name) must stay in step with the parcel
        // constructor; reordering either side scrambles the fields.
        dest.writeInt(type);
        dest.writeDouble(value);
        dest.writeInt(valueType);
        dest.writeString(name);
    }

    protected QNScaleItemData(Parcel in) {
        type = in.readInt();
        value = in.readDouble();
        valueType = in.readInt();
        name = in.readString();
    }

    public static final Parcelable.Creator<QNScaleItemData> CREATOR = new Parcelable.Creator<QNScaleItemData>() {
        @Override
        public QNScaleItemData createFromParcel(Parcel source) {
            return new QNScaleItemData(source);
        }

        @Override
        public QNScaleItemData[] newArray(int size) {
            return new QNScaleItemData[size];
        }
    };
}
