package com.lanronia.h6001;

public final class BuildConfig {
}
