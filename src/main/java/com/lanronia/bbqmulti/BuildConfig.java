package com.lanronia.bbqmulti;

public final class BuildConfig {
}
