/*
 * Alarm record with its images, built from database rows by makeWarning, used as the element type
 * of ResponseWarning and ResponseDetail, and turned back into rows by toDbWarning and toDbImgList.
 * The image helpers filter by isCanDownload to list downloadable URLs or to check a position
 * against the count of downloadable images.
 */
package com.lanronia.h5026.detail;

import com.lanronia.h5026.detail.db.DbImg;
import com.lanronia.h5026.detail.db.DbWarning;
import com.solritor.base2app.KeepNoProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNoProguard
public class Warning {

    private long messageId;
    private long time;
    private long alarmTime;
    private String warnMessage;
    /**
     * Starts empty so makeWarning can append to it; the helpers still check for null.
     */
    private List<Img> imgUrl = new ArrayList<>();

    public static Warning makeWarning(DbWarning dbWarning, List<DbImg> dbImgs) {
        Warning warning = new Warning();
        warning.messageId = dbWarning.getMessageId();
        warning.time = dbWarning.getTime();
        warning.alarmTime = dbWarning.getAlarmTime();
        warning.warnMessage = dbWarning.getWarnMessage();
        if (dbImgs != null && !dbImgs.isEmpty()) {
            for (DbImg db : dbImgs) {
                Img img = Img.createImg(db);
                warning.imgUrl.add(img);
            }
        }
        return warning;
    }


    /**
     * Requires pos to be a valid index and below the count of downloadable images, e.g. 3 images
     * with 2 downloadable: pos 1 gives true and pos 2 false. Only the count matters, not which
     * images are downloadable.
     */
    public boolean checkPosUrl(int pos) {
        boolean result = false;
        if (imgUrl != null && !imgUrl.isEmpty()) {
            int size = imgUrl.size();
            if (pos >= 0 && pos < size) {
                int c = 0;
                for (Img img : imgUrl) {
                    if (img.isCanDownload()) {
                        ++c;
                    }
                }
                result = pos < c;
            }
        }
        return result;
    }

    public long getAlarmTime() {
        // Scales the stored value by 1000, e.g. 60 becomes 60000, while toDbWarning keeps the
        // unscaled value.
        return alarmTime * 1000;
    }

    public List<Img> getImgUrl() {
        return imgUrl;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getTime() {
        return time;
    }

    /**
     * URLs of downloadable images in list order; empty when there are none.
     */
    public ArrayList<String> getValidImg() {
        ArrayList<String> list = new ArrayList<>();
        if (imgUrl != null && !imgUrl.isEmpty()) {
            for (Img entityImg : imgUrl) {
                if (entityImg.isCanDownload()) {
                    list.add(entityImg.getUrl());
                }
            }
        }
        return list;
    }

    public String getWarnMessage() {
        return warnMessage;
    }

    /**
     * Ids of every image, including ones that cannot be downloaded.
     */
    public List<Long> supportImgIds() {
        List<Long> list = new ArrayList<>();
        if (imgUrl != null && !imgUrl.isEmpty()) {
            for (Img entityImg : imgUrl) {
                list.add(entityImg.getImgId());
            }
        }
        return list;
    }

    public List<DbImg> toDbImgList() {
        List<DbImg> list = new ArrayList<>();
        if (imgUrl != null && !imgUrl.isEmpty()) {
            for (Img entityImg : imgUrl) {
                DbImg img = new DbImg();
                img.setImgId(entityImg.getImgId());
                // Each image row takes the warning's messageId, which links it to the row from
                // toDbWarning.
                img.setMessageId(messageId);
                img.setStatus(entityImg.getStatus());
                img.setUrl(entityImg.getUrl());
                list.add(img);
            }
        }
        return list;
    }

    public DbWarning toDbWarning() {
        DbWarning db = new DbWarning();
        db.setMessageId(messageId);
        db.setAlarmTime(alarmTime);
        db.setTime(time);
        db.setWarnMessage(warnMessage);
        return db;
    }
}
