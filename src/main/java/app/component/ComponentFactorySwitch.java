/*
 * Firebase component factory that puts fourteen creation routines behind one class. The int given
 * at construction picks which registrar's static factory method each create call hands the
 * container to. Because type is final, one instance stays bound to one routine for its whole life.
 * Type values 0 to 12 each have their own case, and any other value, negative or large, goes to
 * the installations registrar in the default branch.
 */
package app.component;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.database.DatabaseRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class ComponentFactorySwitch implements ComponentFactory {
    /**
     * Branch selector that must match the case numbering in create, so renumbering the cases
     * changes which component an instance built with a given int produces.
     */
    public final int type;

    public ComponentFactorySwitch(int i) {
        this.type = i;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.type) {
            case 0:
                return FirebasePerfRegistrar.a(componentContainer);
            case 1:
                return ExecutorsRegistrar.g(componentContainer);
            case 2:
                return ExecutorsRegistrar.e(componentContainer);
            case 3:
                return ExecutorsRegistrar.a(componentContainer);
            case 4:
                return ExecutorsRegistrar.d(componentContainer);
            case 5:
                return DatabaseRegistrar.a(componentContainer);
            case 6:
                return FirebaseSessionsRegistrar.b(componentContainer);
            case 7:
                return FirebaseSessionsRegistrar.a(componentContainer);
            case 8:
                return AbtRegistrar.a(componentContainer);
            case 9:
                return DefaultUserAgentPublisher.a(componentContainer);
            case 10:
                return TransportRegistrar.c(componentContainer);
            case 11:
                return TransportRegistrar.b(componentContainer);
            case 12:
                return TransportRegistrar.a(componentContainer);
            // Catch-all branch, reached by type 13 and by every value outside 0 to 12.
            default:
                return FirebaseInstallationsRegistrar.a(componentContainer);
        }
    }
}
