/*
 * On each beat, posts a send of MicModelH7001(true) to a main-looper Handler, so sendSilent runs
 * on the main thread; calls without a beat do nothing.
 */
package com.solritor.lightbelt.adjust.submode.mic.mode.H7101;

import android.os.Handler;
import android.os.Looper;

import com.solritor.lightbelt.adjust.submode.mic.mode.IMicMode;
import com.solritor.lightbelt.light.controller.mode.ModeModel;

public class DynamicModeH7001 implements IMicMode {
  private Handler handler = new Handler(Looper.getMainLooper());
  @Override
  public void update(int r, int g, boolean isBeat) {
    if (isBeat) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          ModeModel.sendSilent(new MicModelH7001(true));
        }
      });
    }
  }
}
