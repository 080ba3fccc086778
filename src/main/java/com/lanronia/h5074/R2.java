/*
 * Mirrors selected view ids from the module's generated R class. Each R2.id field is initialized
 * from the R.id field of the same name, so at runtime both hold the same value. Every other nested
 * class is empty, so only view ids have R2 aliases.
 */
package com.lanronia.h5074;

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
     * Only the names listed here exist under R2.id. A layout id referenced through R2 needs a line
     * here that matches its R.id name, or the reference will not compile. When an id is renamed in
     * a layout, both sides of its line change with it.
     */
    public static final class id {
		public static final int back = R.id.back;
		public static final int notify_hint = R.id.notify_hint;
		public static final int des = R.id.des;
		public static final int export_data = R.id.export_data;
		public static final int fresh = R.id.fresh;
		public static final int fresh_des = R.id.fresh_des;
		public static final int group_day = R.id.group_day;
		public static final int group_hour = R.id.group_hour;
		public static final int group_month = R.id.group_month;
		public static final int group_week = R.id.group_week;
		public static final int group_year = R.id.group_year;
		public static final int hum_end_time = R.id.hum_end_time;
		public static final int hum_start_time = R.id.hum_start_time;
		public static final int hum_tendency_chart = R.id.hum_tendency_chart;
		public static final int item_v0 = R.id.item_v0;
		public static final int item_v1 = R.id.item_v1;
		public static final int progress_cycle = R.id.progress_cycle;
		public static final int progress_hint = R.id.progress_hint;
		public static final int progress_horizontal = R.id.progress_horizontal;
		public static final int scrollView = R.id.scrollView;
		public static final int setting = R.id.setting;
		public static final int syncTime = R.id.syncTime;
		public static final int tem_end_time = R.id.tem_end_time;
		public static final int tem_start_time = R.id.tem_start_time;
		public static final int tem_tendency_chart = R.id.tem_tendency_chart;
		public static final int tem_unit_type_iv = R.id.tem_unit_type_iv;
		public static final int title = R.id.title;
		public static final int versionFlag = R.id.versionFlag;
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
