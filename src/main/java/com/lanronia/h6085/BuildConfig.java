package com.lanronia.h6085;

public final class BuildConfig {
}
