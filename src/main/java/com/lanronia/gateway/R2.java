/*
 * Mirrors the module's resource ids as static final int fields, grouped by resource type in the
 * same way R is. Only the id group has members. Each id field copies the R.id value with the same
 * name, so the two always agree. A view id that is removed from the resources stops this class
 * compiling until the matching line is removed too. Every other group declares no fields, so code
 * can reach only view ids through this class and must use R directly for anything else.
 */
package com.lanronia.gateway;

/**
 * Holds only static nested classes and constants, so it is never instantiated or changed at
 * runtime.
 */
public final class R2 {
  /**
   * The anim, array, attr, bool, color, dimen and drawable groups are empty, so a reference such
   * as R2.color.x does not compile and those resources must be read through R.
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
   * Fields are sorted by name, and each one is assigned the R.id value of the same name; a new
   * view id needs a matching line here, in order, before R2 can refer to it.
   */
  public static final class id {
		public static final int ac_container = R.id.ac_container;
		public static final int add_tips = R.id.add_tips;
		public static final int add_title = R.id.add_title;
		public static final int ap_connect_fail_back_btn = R.id.ap_connect_fail_back_btn;
		public static final int ap_connect_fail_wifi_btn = R.id.ap_connect_fail_wifi_btn;
		public static final int ap_connect_light_btn = R.id.ap_connect_light_btn;
		public static final int ap_connect_retry_btn = R.id.ap_connect_retry_btn;
		public static final int ap_connect_wifi_btn = R.id.ap_connect_wifi_btn;
		public static final int arrow = R.id.arrow;
		public static final int back = R.id.back;
		public static final int btn_read = R.id.btn_read;
		public static final int btn_unbind = R.id.btn_unbind;
		public static final int content_container = R.id.content_container;
		public static final int device_name_cancel = R.id.device_name_cancel;
		public static final int device_name_done = R.id.device_name_done;
		public static final int device_name_edit = R.id.device_name_edit;
		public static final int done = R.id.done;
		public static final int guide_video = R.id.guide_video;
		public static final int guide_view = R.id.guide_view;
		public static final int hint = R.id.hint;
		public static final int history = R.id.history;
		public static final int history_empty = R.id.history_empty;
		public static final int icon = R.id.icon;
		public static final int icon_5053_54 = R.id.icon_5053_54;
		public static final int layout_pair_gateway_connecting = R.id.layout_pair_gateway_connecting;
		public static final int layout_pair_gateway_fail = R.id.layout_pair_gateway_fail;
		public static final int layout_pair_gateway_light = R.id.layout_pair_gateway_light;
		public static final int layout_pair_gateway_retry = R.id.layout_pair_gateway_retry;
		public static final int layout_pair_gateway_succ = R.id.layout_pair_gateway_succ;
		public static final int layout_pair_gateway_wifi = R.id.layout_pair_gateway_wifi;
		public static final int line_check_push = R.id.line_check_push;
		public static final int ll_delete = R.id.ll_delete;
		public static final int name = R.id.name;
		public static final int net_fail_fresh = R.id.net_fail_fresh;
		public static final int other_wifi_name = R.id.other_wifi_name;
		public static final int other_wifi_name_label = R.id.other_wifi_name_label;
		public static final int pair_5040_tips = R.id.pair_5040_tips;
		public static final int pair_5053_54_hint = R.id.pair_5053_54_hint;
		public static final int pair_5053_54_tips = R.id.pair_5053_54_tips;
		public static final int pair_done = R.id.pair_done;
		public static final int password = R.id.password;
		public static final int password_hint = R.id.password_hint;
		public static final int progress_bar = R.id.progress_bar;
		public static final int progress_hint = R.id.progress_hint;
		public static final int pull_down = R.id.pull_down;
		public static final int rv_list = R.id.rv_list;
		public static final int security = R.id.security;
		public static final int send_wifi = R.id.send_wifi;
		public static final int setting = R.id.setting;
		public static final int status = R.id.status;
		public static final int switch_push = R.id.switch_push;
		public static final int switch_vibration_warning = R.id.switch_vibration_warning;
		public static final int switch_voice_warning = R.id.switch_voice_warning;
		public static final int tv_empty_label = R.id.tv_empty_label;
		public static final int tv_model = R.id.tv_model;
		public static final int tv_name = R.id.tv_name;
		public static final int tv_sku = R.id.tv_sku;
		public static final int unable_view = R.id.unable_view;
		public static final int warning_time = R.id.warning_time;
		public static final int warning_type = R.id.warning_type;
		public static final int wifi_arrow = R.id.wifi_arrow;
		public static final int wifi_choose = R.id.wifi_choose;
		public static final int wifi_hint = R.id.wifi_hint;
		public static final int wifi_level = R.id.wifi_level;
		public static final int wifi_limit_hint = R.id.wifi_limit_hint;
		public static final int wifi_list = R.id.wifi_list;
		public static final int wifi_name = R.id.wifi_name;
		public static final int wifi_refresh = R.id.wifi_refresh;
		public static final int wifi_searching = R.id.wifi_searching;

  }

  /**
   * The integer, layout, plurals, string and style groups are also empty, so layouts and strings
   * come from R.
   */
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

  /**
   * The styleable group is empty as well, which is why the circular progress bar reads its
   * attribute array and indices from R.styleable rather than from here.
   */
  public static final class styleable {

  }
}
