package com.lanronia.h6101;

public final class BuildConfig {
}
