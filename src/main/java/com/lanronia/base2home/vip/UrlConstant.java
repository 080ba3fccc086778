/*
 * Declares an empty final class that has no declared members.
 */
package com.lanronia.base2home.vip;

public final class UrlConstant {}
