package com.lanronia.barelightv1;

public final class BuildConfig {
}
