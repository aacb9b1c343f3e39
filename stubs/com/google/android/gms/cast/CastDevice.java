// Stand-in for play-services-cast's CastDevice (a receiver device; the library is not served).
package com.google.android.gms.cast;

/**
 * A receiver device as the stand-in's {@code CastContext.connectDevice(String)} makes it. The
 * public constructor is the stand-in's own; the real class is built by the framework.
 */
public class CastDevice {
    private final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
