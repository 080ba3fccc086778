package com.lanronia.h6104;

public final class BuildConfig {
}
