package com.bralario.activities;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
