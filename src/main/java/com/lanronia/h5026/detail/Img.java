/*
 * Holds one picture's id, URL and status code. It is built from a stored DbImg row or copied from
 * another Img, and exposes boolean checks for each status value.
 */
package com.lanronia.h5026.detail;

import android.text.TextUtils;

import com.lanronia.h5026.detail.db.DbImg;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Img {
    private long imgId;
    private String url;
    private int status;//图片状态

    public static Img createImg(DbImg dbImg) {
        Img img = new Img();
        img.imgId = dbImg.getImgId();
        img.url = dbImg.getUrl();
        img.status = dbImg.getStatus();
        return img;
    }

    /**
     * Null is ignored; otherwise all three fields are overwritten, including with a null URL.
     */
    public void copyParams(Img img) {
        if (img == null) {
            return;
        }
        this.imgId = img.imgId;
        this.url = img.url;
        this.status = img.status;
    }

    public long getImgId() {
        return imgId;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Status 1 is not enough on its own: a null or empty URL still returns false.
     */
    public boolean isCanDownload() {
        return status == 1 && !TextUtils.isEmpty(url);
    }

    public boolean isUploadFail() {
        return status == 2;
    }

    public boolean isUploading() {
        return status == 3;
    }

    public boolean isUploadFailCheck() {
        return status == 4;
    }
}
