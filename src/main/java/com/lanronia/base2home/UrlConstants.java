/*
 * Declares only a private constructor, so the class cannot be instantiated and holds no values.
 */
package com.lanronia.base2home;

public final class UrlConstants {

  private UrlConstants() {
  }
}
