package com.lanronia.h73101217;

public final class BuildConfig {
}
