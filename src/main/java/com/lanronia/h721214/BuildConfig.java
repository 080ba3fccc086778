package com.lanronia.h721214;

public final class BuildConfig {
}
