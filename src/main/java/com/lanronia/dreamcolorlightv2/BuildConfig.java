package com.lanronia.dreamcolorlightv2;

public final class BuildConfig {
}
