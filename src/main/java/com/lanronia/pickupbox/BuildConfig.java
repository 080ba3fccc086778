package com.lanronia.pickupbox;

public final class BuildConfig {
}
