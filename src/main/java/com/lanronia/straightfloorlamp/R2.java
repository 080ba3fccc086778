/*
 * Repeats the layout of the R resource class with nested classes of the same names. Only id has
 * entries: nine ids, relative_brightness_progress and tv_brightness1 to tv_brightness8, each set
 * to the matching R.id value.
 */
package com.lanronia.straightfloorlamp;

public final class R2 {
  /**
   * The empty nested classes keep every resource type name present even though none of them holds
   * a value.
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

  public static final class id {
		/**
		 * Each field copies R.id, so both names give the same integer.
		 */
		public static final int relative_brightness_progress = R.id.relative_brightness_progress;
		public static final int tv_brightness1 = R.id.tv_brightness1;
		public static final int tv_brightness2 = R.id.tv_brightness2;
		public static final int tv_brightness3 = R.id.tv_brightness3;
		public static final int tv_brightness4 = R.id.tv_brightness4;
		public static final int tv_brightness5 = R.id.tv_brightness5;
		public static final int tv_brightness6 = R.id.tv_brightness6;
		public static final int tv_brightness7 = R.id.tv_brightness7;
		public static final int tv_brightness8 = R.id.tv_brightness8;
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
