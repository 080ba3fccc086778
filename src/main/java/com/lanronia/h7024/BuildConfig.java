package com.lanronia.h7024;

public final class BuildConfig {
}
