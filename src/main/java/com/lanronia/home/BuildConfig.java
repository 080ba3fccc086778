package com.lanronia.home;

public final class BuildConfig {
}
