/*
 * Holds one extracted color and whether the user has chosen it. equals treats two colors as the
 * same when they match exactly or lie less than 10 apart in an HSV cone. addSwatchColors relies on
 * this, through List.contains, to drop near-duplicate swatches.
 */
package com.lanronia.base2light.ac.diy;

import android.graphics.Color;

import java.util.Objects;

public class PhotoColorModel {

  private int color;
  private boolean chosen;

  PhotoColorModel(int color) {
    this.color = color;
    this.chosen = false;
  }

  /**
   * Cone geometry from a slant length of 100 at 30 degrees: the base radius ry is 50 and the
   * height rx is about 86.6.
   */
  private static double r = 100;
  private static double alpha = 30;
  private static double rx = r * Math.cos((float) alpha / 180f * Math.PI);
  private static double ry = r * Math.sin((float) alpha / 180f * Math.PI);


  /**
   * Maps hue to an angle and value times saturation times 50 to a radius, puts value 1 at height 0
   * and value 0 at 86.6, and returns the straight-line distance. Example: two fully saturated
   * colors with value 1 lie 2*50*sin(dh/2) apart, which stays below 10 only while their hues are
   * less than about 11.5 degrees apart.
   */
  private double hsvDistance(float[] hsv1, float[] hsv2) {
    double x1 = ry * hsv1[2] * hsv1[1] * Math.cos(hsv1[0] / 180f * Math.PI);
    double y1 = ry * hsv1[2] * hsv1[1] * Math.sin(hsv1[0] / 180f * Math.PI);
    double z1 = rx * (1 - hsv1[2]);
    double x2 = ry * hsv2[2] * hsv2[1] * Math.cos(hsv2[0] / 180f * Math.PI);
    double y2 = ry * hsv2[2] * hsv2[1] * Math.sin(hsv2[0] / 180f * Math.PI);
    double z2 = rx * (1 - hsv2[2]);
    return Math.sqrt((float) ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2)));
  }

  private boolean isCompare(int color1, int color2) {
    float[] hsv1 = new float[3];
    float[] hsv2 = new float[3];
    Color.colorToHSV(color1, hsv1);
    Color.colorToHSV(color2, hsv2);
    double d = hsvDistance(hsv1, hsv2);
    return d < 10;
  }

  public int getColor() {
    return color;
  }

  public boolean isChosen() {
    return chosen;
  }

  void toggle() {
    chosen = !chosen;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    PhotoColorModel model = (PhotoColorModel) o;
    return color == model.color || isCompare(color, model.color);
  }

  @Override
  public int hashCode() {
    return Objects.hash(color);
  }
}
