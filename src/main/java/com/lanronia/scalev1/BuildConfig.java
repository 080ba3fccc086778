package com.lanronia.scalev1;

public final class BuildConfig {
}
