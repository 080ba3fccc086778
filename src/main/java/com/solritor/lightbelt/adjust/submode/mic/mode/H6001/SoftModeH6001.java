/*
 * Turns beat flags into a one-color brightness pulse and sends the scaled RGB through
 * ModeModel.sendSilent. Its fields carry the ramp, fade, color index and last sent color from one
 * call to the next, so one instance must see its update calls in order.
 */
package com.solritor.lightbelt.adjust.submode.mic.mode.H6001;

import android.util.Log;

import com.solritor.lightbelt.adjust.submode.mic.mode.IMicMode;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.MicModel;

public class SoftModeH6001 implements IMicMode {

  boolean inBeat = false;
  int brightness = 128;
  boolean peakReached = false;
  int[][] colors = {
    {255, 0, 0},      // 红
    {200, 200, 0},  // 黄
    {0, 255, 0},      // 绿
    {0, 200, 200}, // 青
    {0, 0, 255},      // 蓝
    {139, 0, 255},  // 紫
    {160, 160, 160}  // 灰
  };


  int colorIndex = 0;
  int beatCounter = 0;


  private int lastRed;
  private int lastGreen;
  private int lastBlue;

  @Override
  public void update(int R, int G, boolean isBeat) {

    if (isBeat) {
      Log.w("DynamicMode", "节奏点");

      // switch to the next color only if enough calls have passed since the last switch
      if (!inBeat && beatCounter > 50) {
        // The counter is reset before the increment below, so it is 1 after this call and the next
        // switch needs at least 51 more calls; a beat that arrives while a pulse is running never
        // switches.
        beatCounter = 0;
        colorIndex++;
        if (colorIndex > 6) {
          colorIndex = 0;
        }
      }
      inBeat = true;
    }

    beatCounter++;

    // softer curve: lower peak, slower fade, higher floor
    if (inBeat) {
      brightness += 80;
      // Trace from 128: a beat gives 208, clamped to 180 with peakReached set; the next call
      // clamps again and ends the pulse. The fade then goes 160, 130, 100, 60 and stays at 60.
      if (brightness > 180) {
        brightness = 180;
        if (peakReached) {
          peakReached = false;
          inBeat = false;
        } else {
          peakReached = true;
        }
      }
    } else {
      if (brightness > 160) {
        brightness -= 20;
      } else if (brightness > 100) {
        brightness -= 30;
      }else {
        brightness -= 40;
      }

      if (brightness < 60) {
        brightness = 60;
      }
    }

    // Integer scaling, e.g. yellow 200 at brightness 180 gives 141; the byte cast keeps the low 8
    // bits, so that becomes -115, and lastRed stores the same signed value, which keeps the
    // comparison consistent.
    byte red = (byte)(colors[colorIndex][0] * brightness / 255);
    byte green = (byte)(colors[colorIndex][1] * brightness / 255);
    byte blue = (byte)(colors[colorIndex][2] * brightness / 255);

    // only send when the resulting color changed
    if (lastRed!=red || lastGreen!=green || lastBlue!=blue){
      this.lastRed = red;
      this.lastGreen = green;
      this.lastBlue = blue;
      MicModel micModel = new MicModel(false);
      micModel.micRed = red;
      micModel.micGreen = green;
      micModel.micBlue = blue;
      boolean ret = ModeModel.sendSilent(micModel);
      Log.i("DynamicMode","sendModeIgnoreReturn = "+ret+" ; micModel = "+micModel.toString());
    }
  }
}
