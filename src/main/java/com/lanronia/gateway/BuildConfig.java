package com.lanronia.gateway;

public final class BuildConfig {
}
