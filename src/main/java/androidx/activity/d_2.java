/*
 * Bundles one deferred action as a Producer: the constructor stores a target object and a kind
 * code, and invoke() casts the target to the type that kind expects and makes one call on it.
 */
package androidx.activity;

import androidx.lifecycle.a1_2;
import androidx.lifecycle.p0_2;

import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration;
import com.google.firebase.sessions.ProcessDataManagerImpl;
import com.google.firebase.sessions.UuidGenerator;

import functions.Producer;
import results.NoResult;
import saving.RegistryObserver;
import saving.StateRegistryOwner;

public final class d_2 implements Producer {
    public final int a;
    public final Object b;

    public d_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns null, kinds 2 and 4 or above (and any negative kind) return
        // NoResult.VALUE, and kinds 1 and 3 return what the called method returns. A target of the
        // wrong type for its kind fails here with a ClassCastException, not at construction.
        switch (a) {
            case 0:
                ((o_2) b).reportFullyDrawn();
                return null;
            case 1:
                a1_2 viewModelStore = (a1_2) b;
                return p0_2.e(viewModelStore);
            case 2:
                ((ConfigUpdateListenerRegistration) b).remove();
                return NoResult.VALUE;
            case 3:
                UuidGenerator generator = (UuidGenerator) b;
                return ProcessDataManagerImpl.c(generator);
            default:
                StateRegistryOwner owner = (StateRegistryOwner) b;
                owner.getLifecycle().a(new RegistryObserver(owner, 0));
                return NoResult.VALUE;
        }
    }
}
