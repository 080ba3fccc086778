/*
 * Holds integer id constants in nested classes named after resource kinds. Only the id class has
 * members. Each of its fields takes its value from the field of the same name in R.id, so code can
 * use either name and get the same number. Every other nested class here is declared with no
 * members, so code that references one of their fields will not compile until a matching field is
 * added.
 */
package com.lanronia.ap;

public final class R2 {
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
   * Each field is assigned from the matching R.id field when this class initializes, so the two
   * values stay equal as long as both names exist. A new id needs a line here with the same name
   * on both sides.
   */
  public static final class id {
		public static final int ac_container = R.id.ac_container;
		public static final int back = R.id.back;
		public static final int connect_wifi_des = R.id.connect_wifi_des;
		public static final int connect_wifi_done = R.id.connect_wifi_done;
		public static final int connect_wifi_hint = R.id.connect_wifi_hint;
		public static final int controller2 = R.id.controller2;
		public static final int controller2_bg = R.id.controller2_bg;
		public static final int controller3 = R.id.controller3;
		public static final int other_wifi_name = R.id.other_wifi_name;
		public static final int password = R.id.password;
		public static final int password_hint = R.id.password_hint;
		public static final int send_wifi = R.id.send_wifi;
		public static final int tv_save_psw = R.id.tv_save_psw;
		public static final int wifi_arrow = R.id.wifi_arrow;
		public static final int wifi_choose = R.id.wifi_choose;
		public static final int wifi_hint = R.id.wifi_hint;
		public static final int wifi_hint_tips = R.id.wifi_hint_tips;
		public static final int wifi_limit_hint = R.id.wifi_limit_hint;
		public static final int wifi_list = R.id.wifi_list;
		public static final int wifi_refresh = R.id.wifi_refresh;
		public static final int wifi_searching = R.id.wifi_searching;
  }

  public static final class integer {
  }

  public static final class layout {
  }

  public static final class anim {
  }

  public static final class array {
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
