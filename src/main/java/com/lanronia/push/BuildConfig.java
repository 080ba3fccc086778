package com.lanronia.push;

public final class BuildConfig {
}
