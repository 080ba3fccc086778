/*
 * Declares a constants interface that has no members.
 */
package com.lanronia.share;

public interface Constants {
}
