package org.ixlatec.seafoodwatch;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
