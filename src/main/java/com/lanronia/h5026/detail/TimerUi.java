/*
 * Timer schedule view that reuses DeviceTimerView with a different label per command: open
 * commands use the defense-open string and every other command uses the defense-close string.
 */
package com.lanronia.h5026.detail;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.timer.CmdType;
import com.lanronia.base2home.custom.timer.DeviceTimerView;
import com.lanronia.base2home.custom.timer.TimerModel;

import java.util.List;

public class TimerUi extends DeviceTimerView {

  TimerUi(AppCompatActivity context, List<TimerModel> data, String sku, String device, String loopTag) {
    super(context, data, sku, device, loopTag);
  }

  @Override
  protected int getCmdDesRes(CmdType cmd) {
    return cmd == CmdType.open ? R.string.defense_open_tag : R.string.defense_close_tag;
  }

}
