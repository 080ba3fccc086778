/*
 * Empty helper class in the picker's helper package; it declares no members.
 */
package com.tk.mediapicker.helper;

public class CameraHelper {
}
