/*
 * Command "calibrationSnapshot" whose only content is the public snapshotUrl string, which is null
 * until a caller sets it.
 */
package com.lanronia.h6104.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

/**
 * 上报快照结果
 */
@KeepNoProguard
public class CmdCalibrationSnapshot extends AbsCmd {
    public String snapshotUrl;

    @Override
    public String getCmd() {
        return "calibrationSnapshot";
    }
}
