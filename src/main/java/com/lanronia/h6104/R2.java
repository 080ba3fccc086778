/*
 * Mirrors resource ids as constants of a separate R2 class, with one nested class per resource
 * type. Only the id class holds entries, and each copies the value of the same-named field in R,
 * so an id read through R2 equals the one the layout was built with.
 */
package com.lanronia.h6104;

public final class R2 {
  public static final class attr {
  }
  public static final class drawable {
  }
  public static final class anim {
  }
  public static final class string {
  }
  public static final class dimen {
  }
  public static final class color {
  }
  public static final class array {
  }
  public static final class integer {
  }
  public static final class layout {
  }
  public static final class style {
  }
  public static final class styleable {
  }
  public static final class bool {
  }
  /**
   * A view id is only reachable through R2 once a matching line is added here; these cover the
   * picture, point, network, loading, hint and navigation views.
   */
  public static final class id {
		public static final int back = R.id.back;
		public static final int choose_wifi = R.id.choose_wifi;
		public static final int done = R.id.done;
		public static final int ll_version_new = R.id.ll_version_new;
		public static final int ll_version_old = R.id.ll_version_old;
		public static final int loading = R.id.loading;
		public static final int net_fail = R.id.net_fail;
		public static final int net_fresh = R.id.net_fresh;
		public static final int pic_calibration_done = R.id.pic_calibration_done;
		public static final int pic_failed_container = R.id.pic_failed_container;
		public static final int pic_failed_fresh = R.id.pic_failed_fresh;
		public static final int pic_loading_container = R.id.pic_loading_container;
		public static final int pic_move_hint = R.id.pic_move_hint;
		public static final int pic_show = R.id.pic_show;
		public static final int point_move_view = R.id.point_move_view;
		public static final int skip = R.id.skip;
		public static final int tv_hint = R.id.tv_hint;
		public static final int tv_hint2 = R.id.tv_hint2;
		public static final int tv_hint3 = R.id.tv_hint3;
  }
  public static final class plurals {
  }
}
