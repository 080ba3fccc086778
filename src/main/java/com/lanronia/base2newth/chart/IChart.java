/*
 * Contract a chart view uses. The view registers itself, supplies its size once and forwards
 * touches, then queries time lines, curve points, the x of a time, point values and summary
 * statistics for drawing.
 */
package com.lanronia.base2newth.chart;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public interface IChart {

  /**
   * 关联视图
   */
  void associatedView(View view);

  ThPoint getPointValue(long timestamp, boolean isTem);

  /**
   * 折线图区域中间的Y坐标
   */
  int getCenterCurveY();

  List<TimeLine> getTimeLineSet();

  /**
   * 两条曲线中的点集合
   */
  List<Point> getCurvePathPoints(boolean isTem);

  /**
   * 点在时间上的x位置
   */
  int getPointInTimeX(long timestamp);

  /**
   * Returns max, min and average, in that order, for the chosen series.
   */
  float[] getShowValue(boolean isTem);

  /**
   * 触摸
   */
  boolean onTouchEvent(ThTrendChart view, MotionEvent e);

  /**
   * 数据是否已准备好
   */
  boolean dataPrepared();

  IntervalType getIntervalType();

  /**
   * 初始化图表所需要的尺寸
   *
   * @param width  视图可见区域的宽度
   * @param height 折线图高度
   * @param top    折线图距离图表区域顶部的距离
   */
  void initChartWidth(int width, int height, int top);

  /**
   * 是否无数据
   */
  boolean noData();
}
