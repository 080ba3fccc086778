/*
 * Declares an empty Wifi type with no fields or behaviour.
 */
package com.lanronia.gateway.mode;

public class Wifi {
}
