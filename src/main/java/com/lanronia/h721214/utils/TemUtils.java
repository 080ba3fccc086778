/*
 * Declares no members, so there is nothing to call.
 */
package com.lanronia.h721214.utils;

public class TemUtils {

}
