/*
 * Calibration snapshot command whose only payload is a snapshot URL string.
 */
package com.solritor.lightbelt.alexa.cmd;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.Cmd;

@KeepNoProguard
public class CmdCalibrationSnapshot extends AbsCmd {
    public String snapshotUrl;

    @Override
    public Cmd getCmd() {
        return Cmd.calibrationSnapshot;
    }
}
