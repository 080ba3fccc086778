package com.solritor.lightbelt.file;

/**
 * Sends a firmware file to the connected light; progress and the end come as FileTransportEvent.
 */
public interface IFileTransport {
    void startTransport(String path, String mac);

    void stopTransport();

    /** True when the light restarts within seconds after the transfer. */
    boolean isQuickReboot();
}
