// Stand-in for play-services-cast-framework's Session (not served): the base of CastSession.
package com.google.android.gms.cast.framework;

public abstract class Session {
    boolean connected;

    Session() {
    }

    /**
     * Reads a package-private flag set from within this package, whereas the Cast framework's
     * Session reports the state of its live session.
     */
    public boolean isConnected() {
        return connected;
    }
}
