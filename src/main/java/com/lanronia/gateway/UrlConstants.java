/*
 * Declares no fields or methods, so it holds no constants yet.
 */
package com.lanronia.gateway;

public final class UrlConstants {
}
