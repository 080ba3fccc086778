/*
 * Declares an empty class that has no fields or methods.
 */
package com.lanronia.h502324;

public class H502324Constant {
}
