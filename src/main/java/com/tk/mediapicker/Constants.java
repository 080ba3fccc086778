/*
 * Empty final class in the media picker package; it declares no members.
 */
package com.tk.mediapicker;

public final class Constants {
}
