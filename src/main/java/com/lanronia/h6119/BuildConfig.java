package com.lanronia.h6119;

public final class BuildConfig {
}
