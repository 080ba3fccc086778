/*
 * The same start, stop and mic-mode hooks as IRecord, but taking an IMicModeV2 receiver.
 */
package com.lanronia.base2light.light;

public interface IRecordV2 {
    void onStartRecord();

    void onStopRecord();

    void updateMicMode(IMicModeV2 micMode);
}
