package com.lanronia.ap;

public final class BuildConfig {
}
