package com.lanronia.h6185;

public final class BuildConfig {
}
