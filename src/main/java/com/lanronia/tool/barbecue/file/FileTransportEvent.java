/*
 * Carries transfer status over EventBus; OtaManager fills currentSize and totalSize, as packet
 * counts, only on upgrade events.
 */
package com.lanronia.tool.barbecue.file;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class FileTransportEvent{
    public Type type;
    public int currentSize;
    public int totalSize;

    public FileTransportEvent(Type type){
        this.type = type;
    }

    public enum Type{
        upgrade,
        fail,
        success,
        cancle;
    }
}
