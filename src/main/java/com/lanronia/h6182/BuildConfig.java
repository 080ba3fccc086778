package com.lanronia.h6182;

public final class BuildConfig {
}
