package com.lanronia.thblewifiv1;

public final class BuildConfig {
}
