/*
 * Declares a public type with no fields or methods.
 */
package com.lanronia.h5072.main;

public class THDevice {
}
