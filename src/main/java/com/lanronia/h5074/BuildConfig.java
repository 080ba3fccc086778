package com.lanronia.h5074;

public final class BuildConfig {
}
