/*
 * Holds a second set of resource id constants. Only the id group has fields, each copying the
 * same-named value from R.id, and every other nested group is empty.
 */
package com.lanronia.thblewifiv1;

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
	 * These values are read from R.id when this class initializes, so they always match R at
	 * runtime. A new view id must be added here by hand, under the same name as in R.id, before
	 * code can refer to it through R2. Removing an R.id entry that is still listed here stops this
	 * file from compiling.
	 */
	public static final class id {
		public static final int btn_back = R.id.btn_back;
		public static final int btn_setting = R.id.btn_setting;
		public static final int export_data = R.id.export_data;
		public static final int fresh = R.id.fresh;
		public static final int fresh_des = R.id.fresh_des;
		public static final int group_day = R.id.group_day;
		public static final int group_hour = R.id.group_hour;
		public static final int group_month = R.id.group_month;
		public static final int group_week = R.id.group_week;
		public static final int group_year = R.id.group_year;
		public static final int hint_bluetooth_unable = R.id.hint_bluetooth_unable;
		public static final int hum_end_time = R.id.hum_end_time;
		public static final int hum_start_time = R.id.hum_start_time;
		public static final int hum_tendency_chart = R.id.hum_tendency_chart;
		public static final int item_v0 = R.id.item_v0;
		public static final int item_v1 = R.id.item_v1;
		public static final int scroll_view = R.id.scroll_view;
		public static final int sync_time = R.id.sync_time;
		public static final int tem_end_time = R.id.tem_end_time;
		public static final int tem_start_time = R.id.tem_start_time;
		public static final int tem_tendency_chart = R.id.tem_tendency_chart;
		public static final int tem_unit_type_iv = R.id.tem_unit_type_iv;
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
