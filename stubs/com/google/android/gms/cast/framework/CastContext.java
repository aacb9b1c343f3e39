// Stand-in for play-services-cast-framework's CastContext (not served): no device, no receiver.
package com.google.android.gms.cast.framework;

import android.content.Context;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.dynamite.DynamiteModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The Cast framework's entry point, without Play services, devices or a receiver app. No device
 * is found or connected: the cast state is NO_DEVICES_AVAILABLE and there is no current session
 * until a test calls the stand-in's own hooks:
 * <ul>
 * <li>{@link #connectDevice(String)}: state CONNECTING, a new CastSession becomes current and its
 * listeners hear onSessionStarting; then it is connected, state CONNECTED, onSessionStarted.</li>
 * <li>{@link #disconnectDevice()}: onSessionEnding; no current session, state
 * NO_DEVICES_AVAILABLE (the device goes with its session); onSessionEnded(session, 0).</li>
 * <li>{@link #resetSharedInstance()}: forgets the shared instance, its listeners and session,
 * calling no one.</li>
 * <li>{@link #failToLoad(boolean)}: while set, getSharedInstance throws as when Play services
 * cannot load the Cast module: a RuntimeException caused by DynamiteModule.LoadingException.</li>
 * </ul>
 * Cast-state listeners hear each change of state. All calls happen on the calling thread. The
 * OptionsProvider named in the manifest is neither needed nor read.
 */
public class CastContext {
    private static CastContext sharedInstance;
    private static int sessionCount;
    private static boolean failToLoad;

    private final SessionManager sessionManager = new SessionManager();
    private final List<CastStateListener> castStateListeners = new ArrayList<>();
    private int castState = CastState.NO_DEVICES_AVAILABLE;

    private CastContext() {
    }

    /**
     * This stub ignores the context and the calling thread, whereas the real getSharedInstance
     * must be called on the main thread and throws IllegalStateException otherwise.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (failToLoad) {
            throw new RuntimeException(moduleLoadFailure());
        }
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        return castState;
    }

    /**
     * This stub accepts any thread and a null listener, whereas the real method requires the main
     * thread and a non-null listener.
     */
    public void addCastStateListener(CastStateListener listener) {
        castStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }

    /** Stand-in's test hook: connects a device of this name; returns its session. */
    public static CastSession connectDevice(String friendlyName) {
        CastContext context = getSharedInstance(null);
        SessionManager manager = context.sessionManager;
        if (manager.currentSession != null) {
            throw new IllegalStateException("a device is already connected");
        }
        CastSession session = new CastSession(new CastDevice(friendlyName));
        context.setCastState(CastState.CONNECTING);
        manager.currentSession = session;
        for (SessionManagerListener<Session> listener : manager.listenersFor(session)) {
            listener.onSessionStarting(session);
        }
        session.connected = true;
        context.setCastState(CastState.CONNECTED);
        String sessionId = "stand-in-session-" + (++sessionCount);
        for (SessionManagerListener<Session> listener : manager.listenersFor(session)) {
            listener.onSessionStarted(session, sessionId);
        }
        return session;
    }

    /** Stand-in's test hook: ends the current session, if any. */
    public static void disconnectDevice() {
        CastContext context = getSharedInstance(null);
        SessionManager manager = context.sessionManager;
        CastSession session = manager.currentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<Session> listener : manager.listenersFor(session)) {
            listener.onSessionEnding(session);
        }
        session.connected = false;
        manager.currentSession = null;
        context.setCastState(CastState.NO_DEVICES_AVAILABLE);
        for (SessionManagerListener<Session> listener : manager.listenersFor(session)) {
            listener.onSessionEnded(session, 0);
        }
    }

    /** Stand-in's test hook: while set, the Cast module fails to load. */
    public static synchronized void failToLoad(boolean fail) {
        failToLoad = fail;
    }

    /** Stand-in's test hook: the next getSharedInstance makes a fresh instance. */
    public static synchronized void resetSharedInstance() {
        sharedInstance = null;
    }

    // Play services' LoadingException has only private constructors.
    private static Exception moduleLoadFailure() {
        try {
            java.lang.reflect.Constructor<DynamiteModule.LoadingException> constructor =
                    DynamiteModule.LoadingException.class.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance("The Cast module could not be loaded.");
        } catch (ReflectiveOperationException e) {
            return e;
        }
    }

    private void setCastState(int state) {
        if (state == castState) {
            return;
        }
        castState = state;
        for (CastStateListener listener : new ArrayList<>(castStateListeners)) {
            listener.onCastStateChanged(state);
        }
    }
}
