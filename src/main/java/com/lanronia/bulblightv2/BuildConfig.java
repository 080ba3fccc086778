package com.lanronia.bulblightv2;

public final class BuildConfig {
}
