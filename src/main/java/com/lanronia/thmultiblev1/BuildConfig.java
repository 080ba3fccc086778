package com.lanronia.thmultiblev1;

public final class BuildConfig {
}
