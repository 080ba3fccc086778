package com.lanronia.ble;

public final class BuildConfig {
}
