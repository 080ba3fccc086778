package com.lanronia.pact_tvlightv4;

public final class BuildConfig {
}
