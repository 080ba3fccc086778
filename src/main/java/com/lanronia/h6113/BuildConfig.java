package com.lanronia.h6113;

public final class BuildConfig {
}
