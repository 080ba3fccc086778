/*
 * Pairs a string sn with one QNScaleData result so both can cross a Parcel together. The nested
 * result goes through QNScaleData's own parceling, so only its user, time and hmac arrive on the
 * other side.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享的测量结果
 */
public class QNShareData implements Parcelable {

    private String sn;
    private QNScaleData qnScaleData;

    /**
     * Package-private, so code outside the package gets instances only through CREATOR.
     */
    QNShareData() {
    }

    protected QNShareData(Parcel in) {
        sn = in.readString();
        qnScaleData = in.readParcelable(QNScaleData.class.getClassLoader());
    }


    public QNScaleData getQNScaleData() {
        return qnScaleData;
    }

    public String getSn() {
        return sn;
    }

    public void setQNScaleData(QNScaleData qnScaleData) {
        this.qnScaleData = qnScaleData;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sn is written before the nested result, which is the order the parcel constructor reads
        // them in.
        dest.writeString(sn);
        dest.writeParcelable(qnScaleData, flags);
    }

    @Override
    public String toString() {
        return "QNShareData{" +
                "sn='" + sn + '\'' +
                ", qnScaleData=" + qnScaleData +
                '}';
    }

    public static final Creator<QNShareData> CREATOR = new Creator<QNShareData>() {
        @Override
        public QNShareData createFromParcel(Parcel in) {
            return new QNShareData(in);
        }

        @Override
        public QNShareData[] newArray(int size) {
            return new QNShareData[size];
        }
    };
}
