package com.lanronia.h7318;

public final class BuildConfig {
}
