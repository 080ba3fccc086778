/*
 * Declares the data side of the trend chart. For each temperature-or-humidity type it supplies
 * shown values and curve points, along with the TimeLine set, width setup, touch handling on a
 * TemHumTrendChart, mapping between timestamps and x positions, and the current IntervalType.
 */
package com.lanronia.temhum.device.data;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.lanronia.temhum.custom.TemHumTrendChart;
import com.lanronia.temhum.db.TemHum;

import java.util.List;

public interface IChart {
    float[] getShowValue(TemHum.Type temOrHumType);

    List<Point> getCurvePathPoints(TemHum.Type temOrHumType);

    List<TimeLine> getTimeLineSet();

    boolean initChartWidth();

    void updateRealData(List<TemHum> showDatas);

    boolean noData();

    void initChartWidth(int mixtureViewWidth, int acRightClipWidth, int acLeftClipWidth);

    TemHum getPointValue(long timeValue);

    void destroy();

    boolean onTouchEvent(final TemHumTrendChart chart, MotionEvent event);

    int getPointInTimeX(long timestamp);

    IntervalType getIntervalType();

    void setIntervalType(IntervalType nextType);

    void associatedView(View topMiddleTab);

    boolean isChartMoving();

    boolean dataPrepared();
}
