/*
 * Control-side contract covering new sample lists, interval changes, teardown, and queries for
 * width readiness and drag state.
 */
package com.lanronia.base2newth.chart;

import com.lanronia.base2newth.db.TemHum;

import java.util.List;

/**
 * 对图表的操作接口
 */
public interface IChartOp {

  /**
   * 重大数据更新
   */
  void updateRealData(List<TemHum> list);

  void setIntervalType(IntervalType intervalType);

  boolean initChartWidth();

  void destroy();

  /**
   * 是否正在移动图表
   */
  boolean isChartMoving();
}
