package com.lanronia.h6127;

public final class BuildConfig {
}
