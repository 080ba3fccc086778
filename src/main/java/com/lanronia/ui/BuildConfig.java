package com.lanronia.ui;

public final class BuildConfig {
}
