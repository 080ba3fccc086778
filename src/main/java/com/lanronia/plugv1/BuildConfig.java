package com.lanronia.plugv1;

public final class BuildConfig {
}
