package com.lanronia.h608689;

public final class BuildConfig {
}
