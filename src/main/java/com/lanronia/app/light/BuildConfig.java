package com.lanronia.app.light;

public final class BuildConfig {
}
