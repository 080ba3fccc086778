package com.lanronia.iot;

public final class BuildConfig {
}
