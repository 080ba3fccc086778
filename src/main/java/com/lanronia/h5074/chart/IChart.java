/*
 * Chart contract used with TemHumTrendChart: it is bound to a view, given its widths and TemHum
 * data, and maps data times to x positions and values for drawing curves, showing values and
 * handling touch and moving state.
 */
package com.lanronia.h5074.chart;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.lanronia.h5074.chart.db.TemHum;

import java.util.List;

public interface IChart {

    void associatedView(View view);

    boolean initChartWidth();

    void initChartWidth(int width, int msgReserveLeftX, int leftReserveX);

    List<TimeLine> getTimeLineSet();

    IntervalType getIntervalType();

    int getPointInTimeX(long dataTime);

    TemHum getPointValue(long time);

    void destroy();

    boolean noData();

    void setIntervalType(IntervalType intervalType);

    void updateRealData(List<TemHum> realData);

    int getCenterCurveY();

    float[] getShowValue(TemHum.Type type);

    boolean isChartMoving();

    boolean onTouchEvent(TemHumTrendChart chart, MotionEvent event);

    List<Point> getCurvePathPoints(TemHum.Type type);

    boolean dataPrepared();

}
