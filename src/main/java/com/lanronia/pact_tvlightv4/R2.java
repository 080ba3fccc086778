/*
 * Mirrors this module's view identifiers under the same names. The id class is the only nested
 * class with members, and each of its fields copies the matching R.id value. Every other nested
 * class is an empty placeholder, so a reference such as R2.layout.anything fails to compile until
 * a matching field is added.
 */
package com.lanronia.pact_tvlightv4;

public final class R2 {

  /**
   * An empty placeholder kept alongside its siblings, so this class has the same nested-class
   * shape as R even where no values are mirrored.
   */
  public static final class styleable {}

  public static final class anim {}

  public static final class array {}

  public static final class attr {}

  public static final class bool {}

  public static final class color {}

  public static final class dimen {}

  public static final class drawable {}

  /**
   * Each field is assigned directly from the R.id field of the same name, so the two values always
   * match. Renaming or removing a view id in the layouts makes the matching line here fail to
   * compile until it is updated or deleted.
   */
  public static final class id {
		public static final int ac_container = R.id.ac_container;
		public static final int back = R.id.back;
		public static final int bg1 = R.id.bg1;
		public static final int bg2 = R.id.bg2;
		public static final int ble_disconnect_container = R.id.ble_disconnect_container;
		public static final int ble_disconnect_wifi_set_done = R.id.ble_disconnect_wifi_set_done;
		public static final int ble_unable_container = R.id.ble_unable_container;
		public static final int btn_switch_left = R.id.btn_switch_left;
		public static final int btn_switch_right = R.id.btn_switch_right;
		public static final int calibration_controller = R.id.calibration_controller;
		public static final int check1 = R.id.check1;
		public static final int check2 = R.id.check2;
		public static final int content_container = R.id.content_container;
		public static final int direction_controller = R.id.direction_controller;
		public static final int done = R.id.done;
		public static final int hint_container_1 = R.id.hint_container_1;
		public static final int hint_container_2 = R.id.hint_container_2;
		public static final int hint_gif = R.id.hint_gif;
		public static final int iv_bg = R.id.iv_bg;
		public static final int iv_choose = R.id.iv_choose;
		public static final int iv_direction_hint = R.id.iv_direction_hint;
		public static final int iv_light_1 = R.id.iv_light_1;
		public static final int iv_light_2 = R.id.iv_light_2;
		public static final int iv_switch_1 = R.id.iv_switch_1;
		public static final int iv_switch_2 = R.id.iv_switch_2;
		public static final int light_left = R.id.light_left;
		public static final int light_right = R.id.light_right;
		public static final int ll_choose = R.id.ll_choose;
		public static final int next = R.id.next;
		public static final int progress = R.id.progress;
		public static final int rl_init = R.id.rl_init;
		public static final int skip = R.id.skip;
		public static final int tv_choose = R.id.tv_choose;
		public static final int tv_done = R.id.tv_done;
		public static final int tv_swap = R.id.tv_swap;
  }

  public static final class integer {}

  public static final class layout {}

  public static final class plurals {}

  public static final class string {}

  public static final class style {}
}
