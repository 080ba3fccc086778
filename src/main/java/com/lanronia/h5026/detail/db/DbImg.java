/*
 * Stores one image of a warning as an ObjectBox entity, linked to its DbWarning through messageId.
 */
package com.lanronia.h5026.detail.db;

import com.solritor.base2app.KeepNoProguard;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@KeepNoProguard
@Entity
public class DbImg {
    /**
     * Assignable id: the caller supplies imgId, and updateImages finds rows by it.
     */
    @Id(assignable = true)
    private long imgId;
    private String url;
    private int status;
    /**
     * Holds the owning DbWarning's messageId. loadWarnings and deleteWarningsBefore match images
     * by it.
     */
    private long messageId;

    public long getImgId() {
        return imgId;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setImgId(long imgId) {
        this.imgId = imgId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
