package com.lanronia.doorbell;

public final class BuildConfig {

}
