package com.lanronia.tablelampv1;

public final class BuildConfig {
}
