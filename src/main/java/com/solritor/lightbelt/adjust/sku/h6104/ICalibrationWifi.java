/*
 * Callbacks a calibration screen exposes for incoming commands, snapshots and changes in
 * calibration state.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;
import com.solritor.lightbelt.alexa.cmd.CmdCalibrationSnapshot;

public interface ICalibrationWifi {
    void handleCmd(Cmd cmd);

    void handleAbsCmd(AbsCmd cmd);

    void handleSnapshot(CmdCalibrationSnapshot snapshot);

    void setCalibrating(boolean calibrating);

    void onCalibrationDone();
}
