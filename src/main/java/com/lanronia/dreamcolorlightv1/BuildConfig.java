package com.lanronia.dreamcolorlightv1;

public final class BuildConfig {
}
