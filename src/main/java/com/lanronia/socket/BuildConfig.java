package com.lanronia.socket;

public final class BuildConfig {
}
