package fr.obtetix.android.points.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
