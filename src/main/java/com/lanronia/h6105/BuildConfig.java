package com.lanronia.h6105;

public final class BuildConfig {
}
