/*
 * Contract that update-screen subclasses implement to start, stop and classify a file transfer.
 */
package com.lanronia.base2light.ac.update;

public interface IFileTransport {
    void upgrade(String filePath, String uid);

    void stop();

    boolean isOta();
}
