package com.lanronia.base2light;

public final class BuildConfig {
}
