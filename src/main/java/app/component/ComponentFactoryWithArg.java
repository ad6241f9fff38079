/*
 * Firebase component factory like the argument-free switch, but it carries one extra object that
 * is passed to the chosen registrar method along with the container. Types 0 to 3 cast that
 * argument to Qualified, while the default branch casts it to CrashlyticsRegistrar. The argument's
 * runtime class must therefore match the type, or create throws ClassCastException.
 */
package app.component;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

public final class ComponentFactoryWithArg implements ComponentFactory {
    public final int type;
    /**
     * Untyped payload whose required class depends on type and is checked only when create casts
     * it.
     */
    public final Object argument;

    public ComponentFactoryWithArg(Object obj, int i) {
        this.type = i;
        this.argument = obj;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.type) {
            case 0:
                return FirebasePerfRegistrar.b((Qualified) this.argument, componentContainer);
            case 1:
                return FirebaseMessagingRegistrar.a((Qualified) this.argument, componentContainer);
            case 2:
                return RemoteConfigRegistrar.a((Qualified) this.argument, componentContainer);
            case 3:
                return DefaultHeartBeatController.c((Qualified) this.argument, componentContainer);
            default:
                return CrashlyticsRegistrar.a((CrashlyticsRegistrar) this.argument, componentContainer);
        }
    }
}
