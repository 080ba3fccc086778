/*
 * Holds one exchangeable goods item and lets it travel between screens as a Parcelable, as
 * ExchangeOrderAc.jumpTo does.
 */
package com.lanronia.base2home.vip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Goods implements Parcelable {

    public String site;
    public String sku;
    public int goodsId;
    public String content;
    public int points;
    public String url;

    public Goods() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: site, sku, goodsId,
        // content, points, url. A new field needs a matching line in both places.
        dest.writeString(this.site);
        dest.writeString(this.sku);
        dest.writeInt(this.goodsId);
        dest.writeString(this.content);
        dest.writeInt(this.points);
        dest.writeString(this.url);
    }

    protected Goods(Parcel in) {
        this.site = in.readString();
        this.sku = in.readString();
        this.goodsId = in.readInt();
        this.content = in.readString();
        this.points = in.readInt();
        this.url = in.readString();
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
