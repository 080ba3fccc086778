/*
 * Parcelable media item that holds a path, content Uri, display name, modification time, selection
 * flag, size and a sequence number. compareTo puts newer items first, so sorting a list brings the
 * most recently modified item to the front. writeToParcel writes six fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. sequence is not parcelled, so a copy
 * restored from a parcel has sequence 0.
 */
package com.tk.mediapicker.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaBean implements Parcelable, Comparable<MediaBean> {

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            return new MediaBean(in);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };

    private String path;
    private Uri uri;
    private String displayName;
    private long dateModified;
    private boolean selected;
    private long sequence;
    private long size;


    public MediaBean(String path, String displayName, long dateModified, boolean selected, long size, Uri uri) {
        this.path = path;
        this.displayName = displayName;
        this.dateModified = dateModified;
        this.selected = selected;
        this.size = size;
        this.uri = uri;
    }

    @Override
    public int compareTo(MediaBean another) {
        // Sorts descending by dateModified: if this item has 200 and another has 100, the result
        // is -1 and this item sorts first; equal times give 0.
        if (dateModified > another.getDateModified()) return -1;
        return dateModified < another.getDateModified() ? 1 : 0;
    }

    public Uri getUri() {
        return uri;
    }

    public long getDateModified() {
        return dateModified;
    }

    public long getSequence() {
        return sequence;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field, so a new field must go
        // at the same position in both.
        dest.writeString(this.path);
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.displayName);
        dest.writeLong(this.dateModified);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeLong(this.size);
    }

    protected MediaBean(Parcel in) {
        this.path = in.readString();
        // The Uri's class loader is passed so that the Uri creator can be found when reading.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.displayName = in.readString();
        this.dateModified = in.readLong();
        this.selected = in.readByte() != 0;
        this.size = in.readLong();
    }
}
