package com.lanronia.bulblightstringv1;

public final class BuildConfig {
}
