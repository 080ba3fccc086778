/*
 * Start, stop and mic-mode swap hooks; RecordController implements them for IMicMode receivers.
 */
package com.lanronia.base2light.light;

public interface IRecord {
    void onStartRecord();

    void onStopRecord();

    void updateMicMode(IMicMode micMode);
}
