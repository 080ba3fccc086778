package com.lanronia.thblev1;

public final class BuildConfig {
}
