package com.solritor.lightbelt.adjust.submode.mic.mode.H6001;

import android.util.Log;

import com.solritor.lightbelt.adjust.submode.mic.mode.IMicMode;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.MicModel;

/**
 * Beat-driven pulse: each beat lifts brightness to a peak of 255, then it decays to a floor of 20
 * while cycling through seven colors.
 */
public class DynamicModeH6001 implements IMicMode {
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
        beatCounter = 0;
        colorIndex++;
        // Wraps after the seventh entry, so it must match the row count of colors.
        if (colorIndex > 6) {
          colorIndex = 0;
        }
      }
      inBeat = true;
    }

    beatCounter++;

    // ramp up to the peak on a beat, hold it for one extra call, then fade out
    if (inBeat) {
      brightness += 80;
      if (brightness > 255) {
        brightness = 255;
        if (peakReached) {
          peakReached = false;
          inBeat = false;
        } else {
          peakReached = true;
        }
      }
    } else {
      // Decay example from 255: 185, then 105, then 15 clamped to 20.
      if (brightness > 200) {
        brightness -= 70;
      } else if (brightness > 160) {
        brightness -= 80;
      }else {
        brightness -= 90;
      }

      if (brightness < 20) {
        brightness = 20;
      }
    }

    // brightness stays within 20..255, so each channel stays within 0..255. The byte cast turns
    // values above 127 negative. last* holds the same signed values, so the change check still
    // compares like with like.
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
