/*
 * Mirrors R.id entries in static final fields of the same name, grouped in nested classes by
 * resource kind. Only the id group has entries; every other group is empty.
 */
package com.lanronia.pact_tvlightv3;

public final class R2 {
  public static final class string {
  }

  public static final class id {
		/**
		 * Each field copies the value of the R.id entry with the same name when the class
		 * initializes. A view id added to layouts needs a matching line here before it can be
		 * referenced through R2.
		 */
		public static final int btn_switch_left = R.id.btn_switch_left;
		public static final int btn_switch_right = R.id.btn_switch_right;
		public static final int hint_gif = R.id.hint_gif;
		public static final int iv_bg = R.id.iv_bg;
		public static final int iv_direction_hint = R.id.iv_direction_hint;
		public static final int iv_light_1 = R.id.iv_light_1;
		public static final int iv_light_2 = R.id.iv_light_2;
		public static final int iv_switch_1 = R.id.iv_switch_1;
		public static final int iv_switch_2 = R.id.iv_switch_2;
		public static final int light_left = R.id.light_left;
		public static final int light_right = R.id.light_right;
		public static final int skip = R.id.skip;
		public static final int tv_done = R.id.tv_done;
		public static final int tv_swap = R.id.tv_swap;
  }

  public static final class layout {
  }

  public static final class drawable {
  }

  public static final class anim {
  }

  public static final class plurals {
  }

  public static final class bool {
  }

  public static final class color {
  }

  public static final class integer {
  }

  public static final class array {
  }

  public static final class styleable {
  }

  public static final class style {
  }

  public static final class attr {
  }

  public static final class dimen {
  }
}
