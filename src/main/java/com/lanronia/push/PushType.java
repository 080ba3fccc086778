/*
 * Declares an empty class that has no fields, methods or state.
 */
package com.lanronia.push;

public class PushType {
}
