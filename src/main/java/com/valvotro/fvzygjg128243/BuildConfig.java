package com.valvotro.fvzygjg128243;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
