package com.lanronia.pact_bbqv1;

public final class BuildConfig {
}
