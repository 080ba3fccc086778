package com.lanronia.h6165;

public final class BuildConfig {
}
