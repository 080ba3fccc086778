/*
 * Mirrors resource ids as constants. Only three view ids are set, each copied from R.id, and every
 * other resource group is empty.
 */
package com.lanronia.h6101;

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
		 * Each value equals its R.id counterpart, so both names refer to the same view.
		 */
		public static final int btn_back = R.id.btn_back;
		public static final int btn_calibration = R.id.btn_calibration;
		public static final int calibration_progress_container = R.id.calibration_progress_container;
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
