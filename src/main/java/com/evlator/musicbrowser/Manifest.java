/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant string.
 */
package com.evlator.musicbrowser;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.evlator.musicbrowser.permission.C2D_MESSAGE";
    }
}
