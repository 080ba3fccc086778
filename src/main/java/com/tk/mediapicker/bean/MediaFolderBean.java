/*
 * Parcelable folder that groups MediaBean items under a name and path, with a cover Uri and a
 * checked flag. The public constructor starts with an empty list that addMedia appends to.
 * getMedias returns that same list object, so a caller that changes it changes the folder.
 * Parcelling writes name, cover, path, checked and then the items, and the Parcel constructor
 * reads them back in that order, rebuilding each item through MediaBean.CREATOR.
 */
package com.tk.mediapicker.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MediaFolderBean implements Parcelable {

    public static final Creator<MediaFolderBean> CREATOR = new Creator<MediaFolderBean>() {
        @Override
        public MediaFolderBean createFromParcel(Parcel in) {
            return new MediaFolderBean(in);
        }

        @Override
        public MediaFolderBean[] newArray(int size) {
            return new MediaFolderBean[size];
        }
    };

    private String name;
    private Uri cover;
    private String path;
    private List<MediaBean> medias;
    private boolean checked;

    public MediaFolderBean(String name, String path) {
        this.name = name;
        this.path = path;
        this.medias = new ArrayList<>();
    }

    public void addMedia(MediaBean mediaBean) {
        medias.add(mediaBean);
    }

    public Uri getCover() {
        return cover;
    }

    public String getPath() {
        return path;
    }

    public List<MediaBean> getMedias() {
        return medias;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCover(Uri cover) {
        this.cover = cover;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setMedias(List<MediaBean> medias) {
        // This replaces the list reference itself; after a null argument, addMedia throws
        // NullPointerException.
        this.medias = medias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.cover, flags);
        dest.writeString(this.path);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        // Written last so that it is read back last. Each item goes through
        // MediaBean.writeToParcel, which does not keep sequence.
        dest.writeTypedList(this.medias);
    }

    protected MediaFolderBean(Parcel in) {
        this.name = in.readString();
        this.cover = in.readParcelable(Uri.class.getClassLoader());
        this.path = in.readString();
        this.checked = in.readByte() != 0;
        this.medias = in.createTypedArrayList(MediaBean.CREATOR);
    }
}
