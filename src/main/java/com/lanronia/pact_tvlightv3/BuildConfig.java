package com.lanronia.pact_tvlightv3;

public final class BuildConfig {
}
