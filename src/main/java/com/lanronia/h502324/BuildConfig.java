package com.lanronia.h502324;

public final class BuildConfig {



}
