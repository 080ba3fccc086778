package com.tk.mediapicker;

public final class BuildConfig {
}
