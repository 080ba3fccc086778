package com.lanronia.base2home;

public final class BuildConfig {
}
