/*
 * Maps view ids to names under R2. Each field in the nested id class copies the matching R.id
 * value, and the other nested classes are empty. Keep every entry equal to its R.id counterpart: a
 * field whose id is gone from the layouts stops compiling, and a new id needs its own line here
 * before code can use it through R2.
 */
package com.lanronia.h5072;

public final class R2 {
  public static final class anim {
  }

  public static final class array {
  }

  public static final class attr {
  }

  public static final class bool {
  }

  public static final class color {
  }

  public static final class dimen {
  }

  public static final class drawable {
  }

  /**
   * Fields are listed alphabetically, one per id used through R2; each simply reads R.id at class
   * initialization.
   */
  public static final class id {
		public static final int back = R.id.back;
		public static final int chart_hum = R.id.chart_hum;
		public static final int chart_tem = R.id.chart_tem;
		public static final int des = R.id.des;
		public static final int export_data = R.id.export_data;
		public static final int fresh = R.id.fresh;
		public static final int fresh_des = R.id.fresh_des;
		public static final int group_day = R.id.group_day;
		public static final int group_hour = R.id.group_hour;
		public static final int group_month = R.id.group_month;
		public static final int group_week = R.id.group_week;
		public static final int group_year = R.id.group_year;
		public static final int humEndTime = R.id.humEndTime;
		public static final int humStartTime = R.id.humStartTime;
		public static final int item_v0 = R.id.item_v0;
		public static final int item_v1 = R.id.item_v1;
		public static final int iv_bluetooth = R.id.iv_bluetooth;
		public static final int progress_cycle = R.id.progress_cycle;
		public static final int progress_hint = R.id.progress_hint;
		public static final int progress_horizontal = R.id.progress_horizontal;
		public static final int setting = R.id.setting;
		public static final int sv_container = R.id.sv_container;
		public static final int sync_time = R.id.sync_time;
		public static final int temEndTime = R.id.temEndTime;
		public static final int temStartTime = R.id.temStartTime;
		public static final int temUnitType = R.id.temUnitType;
		public static final int title = R.id.title;
		public static final int version_flag = R.id.version_flag;
  }

  public static final class integer {
  }

  public static final class layout {
  }

  public static final class plurals {
  }

  public static final class string {
  }

  public static final class style {
  }

  public static final class styleable {
  }
}
