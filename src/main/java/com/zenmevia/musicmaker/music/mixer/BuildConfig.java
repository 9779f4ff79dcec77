package com.zenmevia.musicmaker.music.mixer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
