package com.lanronia.h6102;

public final class BuildConfig {
}
