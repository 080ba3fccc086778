/*
 * Contract for the trend chart: holding its data, mapping times to x positions and values,
 * building curve points per type, and handling touch and interval changes.
 */
package com.lanronia.h5072.chart;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.lanronia.h5072.chart.db.TemHum;

import java.util.List;

public interface IChart {
    void associatedView(View chartView);

    boolean dataPrepared();

    void destroy();

    List<Point> getCurvePathPoints(TemHum.Type type);

    int getCenterCurveY();

    IntervalType getIntervalType();

    /**
     * getPointInTimeX and getPointValue take the same time value; one gives the x position, the
     * other the sample at that time.
     */
    int getPointInTimeX(long timeInterval);

    TemHum getPointValue(long timeInterval);

    List<TimeLine> getTimeLineSet();

    void initChartWidth(int marginLeft, int totalWidth, int totalHeight);

    boolean initChartWidth();

    boolean isChartMoving();

    boolean noData();

    float[] getShowValue(TemHum.Type type);

    boolean onTouchEvent(TemHumTrendChart chartView, MotionEvent event);

    void updateRealData(List<TemHum> temHums);

    void setIntervalType(IntervalType intervalType);
}
