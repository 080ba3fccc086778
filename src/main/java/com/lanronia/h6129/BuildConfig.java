package com.lanronia.h6129;

public final class BuildConfig {
}
