/*
 * Stores one warning as an ObjectBox entity. Its images are DbImg rows that carry the same
 * messageId.
 */
package com.lanronia.h5026.detail.db;

import com.solritor.base2app.KeepNoProguard;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@KeepNoProguard
@Entity
public class DbWarning {
    /**
     * Assignable id: the caller supplies messageId, so saving a warning with an existing messageId
     * replaces that row.
     */
    @Id(assignable = true)
    private long messageId;
    /**
     * Indexed. loadWarnings and deleteWarningsBefore filter on it, and loadWarnings also sorts by
     * it.
     */
    @Index
    private long time;
    private long alarmTime;
    private String warnMessage;

    public long getAlarmTime() {
        return alarmTime;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getTime() {
        return time;
    }

    public String getWarnMessage() {
        return warnMessage;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWarnMessage(String warnMessage) {
        this.warnMessage = warnMessage;
    }
}
