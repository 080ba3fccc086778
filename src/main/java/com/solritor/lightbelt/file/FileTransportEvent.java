package com.solritor.lightbelt.file;

/**
 * The state of a firmware transfer: a step of its progress, its failure, success or cancel.
 */
public class FileTransportEvent {
    public enum Type {
        upgrade, fail, success, cancle
    }

    public final Type type;
    public int currentSize;
    public int totalSize;

    public FileTransportEvent(Type type) {
        this.type = type;
    }
}
