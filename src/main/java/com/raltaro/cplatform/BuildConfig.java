package com.raltaro.cplatform;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
