package com.FendaNex.barshaloni;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
