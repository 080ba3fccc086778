package com.lanronia.bulblightstringv2;

public final class BuildConfig {
}
