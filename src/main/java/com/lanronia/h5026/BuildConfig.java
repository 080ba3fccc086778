package com.lanronia.h5026;

public final class BuildConfig {
}
