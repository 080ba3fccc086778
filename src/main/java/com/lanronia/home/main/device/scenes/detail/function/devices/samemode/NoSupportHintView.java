/*
 * Shows a fixed hint layout inflated through its base view and adds no behaviour of its own.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.samemode;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.home.R;
import com.lanronia.ui.component.AbsUI;

public class NoSupportHintView extends AbsUI {
  public NoSupportHintView(AppCompatActivity activity) {
    super(activity, R.layout.app_same_mode_no_supprt_hint_layout);
  }
}
