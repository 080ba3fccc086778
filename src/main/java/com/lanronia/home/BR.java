/*
 * Empty class in the app's package with no fields or methods.
 */
package com.lanronia.home;

public class BR {
}
