package com.lanronia.carlightv1;

public final class BuildConfig {
}
