/*
 * Wraps another EventService and forwards every call to it unchanged: each method passes its
 * arguments straight to the delegate and returns the delegate's result as is. No state is kept
 * beyond the delegate reference, so behaviour, threading and failures are exactly those of the
 * wrapped service. All methods are final and the class cannot be subclassed, so this forwarding
 * cannot be overridden.
 */
package app.service.delegate;

import android.os.Bundle;

import events.EventService;

import java.util.List;
import java.util.Map;

public final class DelegatingService extends BaseService {
    /**
     * Must be non-null; the constructor does not check it, so a null delegate only fails with a
     * NullPointerException on the first forwarded call.
     */
    public final EventService delegate;

    public DelegatingService(EventService delegate) {
        this.delegate = delegate;
    }

    @Override public final void logEvent(String origin, String name, Bundle params) {
        delegate.logEvent(origin, name, params);
    }

    @Override public final void logScreen(String origin, String name, Bundle params) {
        delegate.logScreen(origin, name, params);
    }

    @Override public final List getRecords(String origin, String name) {
        return delegate.getRecords(origin, name);
    }

    @Override public final Map getRecordMap(String origin, String name, boolean includeAll) {
        return delegate.getRecordMap(origin, name, includeAll);
    }

    @Override public final String getSessionId() {
        return delegate.getSessionId();
    }

    @Override public final String getAppId() {
        return delegate.getAppId();
    }

    @Override public final String getOrigin() {
        return delegate.getOrigin();
    }

    @Override public final String getInstanceId() {
        return delegate.getInstanceId();
    }

    @Override public final long getTimestamp() {
        return delegate.getTimestamp();
    }

    @Override public final void setUserId(String userId) {
        delegate.setUserId(userId);
    }

    @Override public final void setUserProperty(String property) {
        delegate.setUserProperty(property);
    }

    @Override public final void setDefaultParams(Bundle params) {
        delegate.setDefaultParams(params);
    }

    @Override public final int getCount(String name) {
        return delegate.getCount(name);
    }
}
