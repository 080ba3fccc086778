/*
 * Contract for a firmware transfer: start it from a file path, stop it, and report whether it is
 * OTA.
 */
package com.lanronia.tool.barbecue.file;

public interface IFileTransport {
    void upgrade(String path,String version);
    void stop();
    boolean isOta();
}
