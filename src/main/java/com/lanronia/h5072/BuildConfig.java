package com.lanronia.h5072;

public final class BuildConfig {
}
