/*
 * Callbacks for a calibration flow: IoT connection changes, read and write outcomes, and network
 * errors.
 */
package com.lanronia.h6104.add;

import com.lanronia.base2home.iot.AbsCmd;

public interface ICalibration {
  void onIotConnect();

  void onIotDisconnect();

  void readSuc(AbsCmd cmd);

  void readOver(String msg);

  void writeOver(AbsCmd cmd);

  void writeResult(boolean isSuc);

  void onNetError();
}
