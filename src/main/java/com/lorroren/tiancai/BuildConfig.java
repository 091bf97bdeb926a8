package com.lorroren.tiancai;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
