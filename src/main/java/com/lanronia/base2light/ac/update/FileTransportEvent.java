/*
 * Reports transfer progress or outcome on the default EventBus: eventType says which, while total
 * and current give the progress counts.
 */
package com.lanronia.base2light.ac.update;

import org.greenrobot.eventbus.EventBus;

public class FileTransportEvent {
    public enum Type {
        upgrade, fail, success, cancle
    }

    public int total;
    public int current;
    public Type eventType;


    public FileTransportEvent(Type type) {
        this.eventType = type;
    }

    public static void post(Type type, int total, int current){
        // post always fills all three fields, whereas the one-argument constructor leaves total
        // and current at 0.
        FileTransportEvent event = new FileTransportEvent(type,total,current);
        EventBus.getDefault().post(event);
    }

    public FileTransportEvent(Type type, int total, int current) {
        this.eventType = type;
        this.total = total;
        this.current = current;
        int percent = current * 100 / total;
    }
}
