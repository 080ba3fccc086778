/*
 * Mirrors this module's R ids as static final constants under R2, laid out by resource type. Only
 * the id class has entries.
 */
package com.lanronia.h6001;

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

  public static final class id {
		/**
		 * Each constant is copied straight from R.id: the back button, plus two sets of time
		 * display, timer and timer switch ids.
		 */
		public static final int btn_back = R.id.btn_back;
		public static final int time_showing_1 = R.id.time_showing_1;
		public static final int time_showing_2 = R.id.time_showing_2;
		public static final int timer_1 = R.id.timer_1;
		public static final int timer_2 = R.id.timer_2;
		public static final int timer_switch_1 = R.id.timer_switch_1;
		public static final int timer_switch_2 = R.id.timer_switch_2;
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
