/*
 * Maps view ids to the same-named R.id values so other code can refer to them through R2.id. Only
 * the id class has fields; every other nested class is an empty placeholder. Each field is
 * assigned straight from R.id, so removing or renaming a layout id stops this class compiling
 * until the matching line here is changed too.
 */
package com.lanronia.temhum;

public final class R2 {
    /**
     * Thirteen of the fourteen nested classes, all except id, declare no fields, so code that
     * names something like R2.layout.x or R2.string.x will not compile until a field is added to
     * that class.
     */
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
     * Entries are sorted by name, with every letter compared the same way (errorContainer sits
     * between device_version_found and failDes), so a new id goes where its name sorts.
     */
    public static final class id {
		/**
		 * Each constant takes its value from the R.id field of the same name, never a literal, so
		 * the two classes cannot drift apart while both still compile.
		 */
		public static final int ac_container = R.id.ac_container;
		public static final int back = R.id.back;
		public static final int bind_fail_container = R.id.bind_fail_container;
		public static final int ble_disconnect_container = R.id.ble_disconnect_container;
		public static final int ble_reconnect = R.id.ble_reconnect;
		public static final int ble_unable_container = R.id.ble_unable_container;
		public static final int bluetooth_unable_container = R.id.bluetooth_unable_container;
		public static final int btn_back = R.id.btn_back;
		public static final int delete_sensor = R.id.delete_sensor;
		public static final int device_not_found_container = R.id.device_not_found_container;
		public static final int device_version = R.id.device_version;
		public static final int device_version_found = R.id.device_version_found;
		public static final int errorContainer = R.id.errorContainer;
		public static final int failDes = R.id.failDes;
		public static final int failLoading = R.id.failLoading;
		public static final int failRefresh = R.id.failRefresh;
		public static final int fresh = R.id.fresh;
		public static final int fresh_des = R.id.fresh_des;
		/**
		 * The five period groups sort alphabetically, so hour comes after day and before month,
		 * not in time order; code that walks them by position must not assume chronological order.
		 */
		public static final int group_day = R.id.group_day;
		public static final int group_hour = R.id.group_hour;
		public static final int group_month = R.id.group_month;
		public static final int group_week = R.id.group_week;
		public static final int group_year = R.id.group_year;
		public static final int hint = R.id.hint;
		public static final int hint_bluetooth_unable = R.id.hint_bluetooth_unable;
		/**
		 * The hum_ block has nine ids and the matching tem_ block at tem_cali_add has ten, because
		 * only temperature has a unit_type_iv entry; a screen that treats both blocks the same
		 * must allow for that extra id.
		 */
		public static final int hum_cali_add = R.id.hum_cali_add;
		public static final int hum_cali_sub = R.id.hum_cali_sub;
		public static final int hum_cali_value = R.id.hum_cali_value;
		public static final int hum_end_time = R.id.hum_end_time;
		public static final int hum_interval_choose = R.id.hum_interval_choose;
		public static final int hum_start_time = R.id.hum_start_time;
		public static final int hum_tendency_chart = R.id.hum_tendency_chart;
		public static final int hum_value = R.id.hum_value;
		public static final int hum_warning = R.id.hum_warning;
		public static final int icon = R.id.icon;
		public static final int item_v0 = R.id.item_v0;
		public static final int item_v1 = R.id.item_v1;
		public static final int lnfd_delete_sensor = R.id.lnfd_delete_sensor;
		public static final int lnfd_des = R.id.lnfd_des;
		public static final int lnfd_rescan = R.id.lnfd_rescan;
		public static final int lnfd_searching = R.id.lnfd_searching;
		public static final int other_wifi_name = R.id.other_wifi_name;
		public static final int other_wifi_name_label = R.id.other_wifi_name_label;
		public static final int pair_container = R.id.pair_container;
		public static final int password_edit = R.id.password_edit;
		public static final int password_hint = R.id.password_hint;
		public static final int rebind = R.id.rebind;
		public static final int reset = R.id.reset;
		public static final int reset_device = R.id.reset_device;
		public static final int scrollview = R.id.scrollview;
		public static final int send_wifi = R.id.send_wifi;
		public static final int sensor_name_cancel = R.id.sensor_name_cancel;
		public static final int sensor_name_done = R.id.sensor_name_done;
		public static final int sensor_name_edit = R.id.sensor_name_edit;
		public static final int setting = R.id.setting;
		public static final int skip = R.id.skip;
		public static final int sync_time = R.id.sync_time;
		public static final int tem_cali_add = R.id.tem_cali_add;
		public static final int tem_cali_sub = R.id.tem_cali_sub;
		public static final int tem_cali_value = R.id.tem_cali_value;
		public static final int tem_end_time = R.id.tem_end_time;
		public static final int tem_interval_choose = R.id.tem_interval_choose;
		public static final int tem_start_time = R.id.tem_start_time;
		public static final int tem_tendency_chart = R.id.tem_tendency_chart;
		public static final int tem_unit_type_iv = R.id.tem_unit_type_iv;
		public static final int tem_value = R.id.tem_value;
		public static final int tem_warning = R.id.tem_warning;
		public static final int tips = R.id.tips;
		public static final int title = R.id.title;
		public static final int top_flag = R.id.top_flag;
		public static final int tv_export = R.id.tv_export;
		/**
		 * The wifi_ ids close the table because w is the last leading letter used; a name starting
		 * with a later letter would go below them.
		 */
		public static final int wifi_arrow = R.id.wifi_arrow;
		public static final int wifi_choose = R.id.wifi_choose;
		public static final int wifi_hint = R.id.wifi_hint;
		public static final int wifi_limit_hint = R.id.wifi_limit_hint;
		public static final int wifi_list = R.id.wifi_list;
		public static final int wifi_refresh = R.id.wifi_refresh;
		public static final int wifi_searching = R.id.wifi_searching;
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
