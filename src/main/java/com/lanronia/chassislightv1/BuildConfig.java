package com.lanronia.chassislightv1;

public final class BuildConfig {
}
