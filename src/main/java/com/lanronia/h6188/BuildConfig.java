package com.lanronia.h6188;

public final class BuildConfig {
}
