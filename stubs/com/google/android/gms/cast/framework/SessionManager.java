// Stand-in for play-services-cast-framework's SessionManager (not served).
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current session and the registered listeners; CastContext's test hooks start and end
 * sessions. A listener hears only sessions of the class it was registered for.
 */
public class SessionManager {
    private final List<SessionManagerListener<?>> listeners = new ArrayList<>();
    private final List<Class<?>> sessionClasses = new ArrayList<>();
    CastSession currentSession;

    SessionManager() {
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /**
     * Unlike the Cast framework, whose session manager must be called on the main thread, this
     * stub checks neither the thread nor the arguments.
     */
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener,
            Class<T> sessionClass) {
        listeners.add(listener);
        sessionClasses.add(sessionClass);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener,
            Class<T> sessionClass) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == listener && sessionClasses.get(i) == sessionClass) {
                listeners.remove(i);
                sessionClasses.remove(i);
            }
        }
    }

    /** A copy of the listeners for this session's class, so a callback may (un)register. */
    @SuppressWarnings("unchecked")
    List<SessionManagerListener<Session>> listenersFor(Session session) {
        List<SessionManagerListener<Session>> found = new ArrayList<>();
        for (int i = 0; i < listeners.size(); i++) {
            if (sessionClasses.get(i).isInstance(session)) {
                found.add((SessionManagerListener<Session>) listeners.get(i));
            }
        }
        return found;
    }
}
