package com.lanronia.h6159;

public final class BuildConfig {
}
