package com.lanronia.temhum;

public final class BuildConfig {
}
