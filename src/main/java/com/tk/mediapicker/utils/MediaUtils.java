package com.tk.mediapicker.utils;

public final class MediaUtils {

}
