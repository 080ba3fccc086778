package com.lanronia.tvlightv1;

public final class BuildConfig {
}
