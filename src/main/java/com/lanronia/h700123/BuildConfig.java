package com.lanronia.h700123;

public final class BuildConfig {
}
