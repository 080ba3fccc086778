/*
 * Operations of a calibration view: get and set its point list, expose its content view, show a
 * drawable, update by position, and tear down.
 */
package com.lanronia.base2light.ac.calibration;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

public interface ICalibration {
    List<Point> getPoints();

    void setPoints(List<Point> list);

    View getContentView();

    void loadImg(Drawable drawable);

    void updateUI(int pos);

    void onDestroy();
}
