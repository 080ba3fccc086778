package com.lanronia.bulblightv3;

public final class BuildConfig {
}
