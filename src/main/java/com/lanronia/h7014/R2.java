/*
 * Mirrors resource IDs as constants. Only the id group has entries, and each one is copied from
 * the matching R.id value.
 */
package com.lanronia.h7014;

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
		 * Each value is read from R.id, so it always equals the generated resource ID with the
		 * same name.
		 */
		public static final int back = R.id.back;
		public static final int guide_done = R.id.guide_done;
		public static final int guide_video = R.id.guide_video;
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
