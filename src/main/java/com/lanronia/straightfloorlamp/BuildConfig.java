package com.lanronia.straightfloorlamp;

public final class BuildConfig {
}
