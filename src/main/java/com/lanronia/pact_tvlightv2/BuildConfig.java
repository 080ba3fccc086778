package com.lanronia.pact_tvlightv2;

public final class BuildConfig {

}
