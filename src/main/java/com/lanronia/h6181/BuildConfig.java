package com.lanronia.h6181;

public final class BuildConfig {
}
