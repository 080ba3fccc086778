/*
 * Groups resource ids as static final fields in nested classes by resource type. Only the id group
 * has entries; the others are empty.
 */
package com.lanronia.plugv1;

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
		 * Each field holds the value of the R.id entry with the same name.
		 */
		public static final int back = R.id.back;
		public static final int guide_done = R.id.guide_done;
		public static final int guide_video = R.id.guide_video;
		public static final int iv_direction_hint = R.id.iv_direction_hint;
		public static final int iv_switch = R.id.iv_switch;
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
