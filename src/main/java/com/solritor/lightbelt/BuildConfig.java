package com.solritor.lightbelt;

public final class BuildConfig {
}
