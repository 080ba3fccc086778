package com.lanronia.hollowlamp;

public final class BuildConfig {
}
