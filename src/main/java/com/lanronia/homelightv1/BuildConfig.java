package com.lanronia.homelightv1;

public final class BuildConfig {
}
