package com.lanronia.base2newth;

public final class BuildConfig {
}
