package com.talrefen.eyesonthecity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
