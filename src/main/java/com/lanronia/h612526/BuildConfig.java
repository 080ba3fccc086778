package com.lanronia.h612526;

public final class BuildConfig {
}
