package com.lanronia.h613839;

public final class BuildConfig {
}
