package net.sydanix.mdj_public_xhs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
