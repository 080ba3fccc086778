/*
 * Holds one history message row: its id, duration, voice URL, unread and download flags, call
 * status, type ordinal and time. DbController builds it from Messages, and HistoryMessageCursor
 * reads its fields when storing it.
 */
package com.lanronia.doorbell.db;

import android.text.TextUtils;

import com.lanronia.doorbell.device.Type;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.Md5Util;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
@KeepNoProguard
public class HistoryMessage {

    /**
     * Assignable id: the store keeps the id the caller sets instead of assigning its own, so
     * message ids serve as keys.
     */
    @Id(assignable = true)
    private long id;

    private int duration;

    private String voiceUrl;

    private boolean unread;

    private int callStatus;

    private int type;

    private boolean download;

    /**
     * Indexed because DbController orders and filters rows by time.
     */
    @Index
    private long time;

    public int getCallStatus() {
        return callStatus;
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns "" for an empty account or serial and for call-type rows. Otherwise it returns the
     * MD5 of the account, serial and URL joined without separators; for account "a", serial "b"
     * and URL "u" the hashed bytes are those of "abu". A null URL joins as "null".
     */
    public String getVoiceFileName(String account, String deviceSn) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(deviceSn)) {
            return "";
        }
        if (Type.call.ordinal() == this.type) {
            return "";
        }
        return Md5Util.getMd5Str((account + deviceSn + voiceUrl).getBytes());
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public boolean isUnread() {
        return unread;
    }

    /**
     * Package-private; read by the cursor when storing and set by DbController.
     */
    boolean isDownload() {
        return download;
    }

    void setDownload(boolean download) {
        this.download = download;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    HistoryMessage(long id, int duration, String voiceUrl, boolean unread, int callStatus, int type, boolean download, long time) {
        this.id = id;
        this.duration = duration;
        this.voiceUrl = voiceUrl;
        this.unread = unread;
        this.callStatus = callStatus;
        this.type = type;
        this.download = download;
        this.time = time;
    }
}
