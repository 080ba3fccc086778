package com.lanronia.stringlightv2;

public final class BuildConfig {
}
