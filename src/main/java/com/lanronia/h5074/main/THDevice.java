/*
 * Declares an empty class with no fields or methods.
 */
package com.lanronia.h5074.main;

public class THDevice {
}
