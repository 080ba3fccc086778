package com.lanronia.h7004;

public final class BuildConfig {
}
