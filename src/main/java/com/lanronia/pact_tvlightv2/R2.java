package com.lanronia.pact_tvlightv2;

/**
 * Resource ID reference
 */
public final class R2 {
  /**
   * Every nested resource class is empty, so this module exposes no R2 resource references of its
   * own.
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

  /**
   *  Attribute reference
   */
  public static final class styleable {
  }

}
