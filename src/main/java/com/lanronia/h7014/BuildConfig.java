package com.lanronia.h7014;

public final class BuildConfig {
}
