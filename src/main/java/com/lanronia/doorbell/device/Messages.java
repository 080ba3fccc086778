/*
 * Copies a stored HistoryMessage into a read-only message view with only the unread flag settable,
 * answers whether a call was answered, and derives a voice file name by hashing connection details
 * with the voice URL.
 */
package com.lanronia.doorbell.device;

import android.text.TextUtils;

import com.lanronia.doorbell.db.HistoryMessage;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.Md5Util;

@KeepNoProguard
public class Messages {
    /**
     * Only these two status codes mark a call as not answered; any other value counts as answered.
     */
    private static final int CALL_STATUS_REJECT = 4;
    private static final int CALL_STATUS_UN_ANSWER = 6;

    private long id;
    private long time;
    private int type;
    private int duration;
    private int callStatus;
    private String voiceUrl;
    private boolean unread;

    public static Messages createByHistoryMessage(HistoryMessage historyMessage) {
        Messages messages = new Messages();
        messages.id = historyMessage.getId();
        messages.type = historyMessage.getType();
        messages.time = historyMessage.getTime();
        messages.duration = historyMessage.getDuration();
        messages.unread = historyMessage.isUnread();
        messages.voiceUrl = historyMessage.getVoiceUrl();
        messages.callStatus = historyMessage.getCallStatus();
        return messages;
    }

    private boolean isNoAnswer() {
        return callStatus == CALL_STATUS_UN_ANSWER;
    }

    private boolean isReject() {
        return callStatus == CALL_STATUS_REJECT;
    }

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

    /**
     * The stored int is used as an index into Type's constants, so a value outside their range
     * throws ArrayIndexOutOfBoundsException.
     */
    public Type getType() {
        return Type.values()[type];
    }

    /**
     * Empty when either argument is empty or the message is a call; otherwise the MD5 of address,
     * topic and voiceUrl joined, where a null voiceUrl joins as "null".
     */
    public String getVoiceFileName(String address, String topic) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(topic)) {
            return "";
        }
        if (Type.call.ordinal() == type) {
            return "";
        }
        return Md5Util.getMd5Str((address + topic + voiceUrl).getBytes());
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    /**
     * For example, status 4 or 6 gives false, while 0 gives true.
     */
    public boolean isAnswer() {
        return !isNoAnswer() && !isReject();
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
