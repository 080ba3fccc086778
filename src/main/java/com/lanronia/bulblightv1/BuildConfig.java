package com.lanronia.bulblightv1;

public final class BuildConfig {
}
