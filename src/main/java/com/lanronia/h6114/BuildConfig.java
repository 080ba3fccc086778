package com.lanronia.h6114;

public final class BuildConfig {
}
