package com.lanronia.base2home.vip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A store site of the points centre: its code (e.g. "US"), the country it serves and its flag
 * image url. Parcelable, so the exchange order screen gets it in its intent.
 */
@Keep
public class Site implements Parcelable {
    public String site;
    public String country;
    public String url;

    public Site() {
    }

    protected Site(Parcel in) {
        site = in.readString();
        country = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(site);
        dest.writeString(country);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Site> CREATOR = new Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel source) {
            return new Site(source);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };
}
