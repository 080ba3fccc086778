package com.lanronia.h7017;

public final class BuildConfig {
}
