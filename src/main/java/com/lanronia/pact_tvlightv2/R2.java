/*
 * Exposes this module's view identifiers as named constants grouped by resource kind, each taken
 * from the matching R.id value. Only the id group has members; every other nested group is empty,
 * so code here can refer to views but to no other resource kind.
 */
package com.lanronia.pact_tvlightv2;

/**
 * Resource ID reference
 */
public final class R2 {
  /**
   * Empty groups keep the same shape as R, so new constants can be added in the matching place.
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
   * Each field copies its R.id counterpart, so renaming or removing one of these ids in the
   * layouts breaks compilation here until the matching line is changed or dropped.
   */
  public static final class id {
		public static final int ac_container = R.id.ac_container;
		public static final int back = R.id.back;
		public static final int bg1 = R.id.bg1;
		public static final int bg2 = R.id.bg2;
		public static final int ble_disconnect_container = R.id.ble_disconnect_container;
		public static final int ble_disconnect_wifi_set_done = R.id.ble_disconnect_wifi_set_done;
		public static final int ble_unable_container = R.id.ble_unable_container;
		public static final int calibration_controller = R.id.calibration_controller;
		public static final int check1 = R.id.check1;
		public static final int check2 = R.id.check2;
		public static final int content_container = R.id.content_container;
		public static final int done = R.id.done;
		public static final int hint1 = R.id.hint1;
		public static final int hint3 = R.id.hint3;
		public static final int hint_container_1 = R.id.hint_container_1;
		public static final int hint_container_2 = R.id.hint_container_2;
		public static final int iv_choose = R.id.iv_choose;
		public static final int ll_choose = R.id.ll_choose;
		public static final int pos1 = R.id.pos1;
		public static final int pos2 = R.id.pos2;
		public static final int progress = R.id.progress;
		public static final int rl_init = R.id.rl_init;
		public static final int skip = R.id.skip;
		public static final int title = R.id.title;
		public static final int tv_choose = R.id.tv_choose;
  }

  public static final class integer {
  }

  /**
   * No layout constants are mirrored, so layouts must be referenced through R directly.
   */
  public static final class layout {
  }

  public static final class plurals {
  }

  public static final class string {
  }

  public static final class style {
  }

  /**
   *  Attribute reference
   */
  public static final class styleable {
  }

}
