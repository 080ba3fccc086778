/*
 * Carries a file's name, content Uri and selection flag so it can travel through a Parcel, for
 * example inside an Intent or Bundle. The parcel constructor must read the fields in the order
 * writeToParcel writes them: name, then uri, then the flag as one byte.
 */
package com.tk.mediapicker.utils;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class FileInfo implements Parcelable {

	public String name;
	public Uri uri;
	public boolean selected;

	protected FileInfo(Parcel in) {
		name = in.readString();
		this.uri = in.readParcelable(Uri.class.getClassLoader());
		// Any non-zero byte reads back as true.
		selected = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeParcelable(uri, flags);
		dest.writeByte((byte) (this.selected ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
		@Override
		public FileInfo createFromParcel(Parcel in) {
			return new FileInfo(in);
		}

		@Override
		public FileInfo[] newArray(int size) {
			return new FileInfo[size];
		}
	};

	public FileInfo(String name, Uri uri, boolean selected) {

		this.name = name;
		this.uri = uri;
		this.selected = selected;
	}

}
