/*
 * Declares an empty class that holds no constants or members.
 */
package com.lanronia.h6188;

public class H6188Constants {
}
