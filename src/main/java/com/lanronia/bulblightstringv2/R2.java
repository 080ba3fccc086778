/*
 * Mirror of resource ids, with one nested class per resource type; only id.on_off_switch holds a
 * value, copied from the generated R class.
 */
package com.lanronia.bulblightstringv2;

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
		public static final int on_off_switch = R.id.on_off_switch;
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
