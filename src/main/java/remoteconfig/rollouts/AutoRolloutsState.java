/*
 * Wraps the set of rollout assignments; equality, hashing and the text form all come from that
 * set.
 */
package remoteconfig.rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;

import java.util.Set;

public final class AutoRolloutsState extends RolloutsState {
    public final Set<RolloutAssignment> rolloutAssignments;

    public AutoRolloutsState(final Set<RolloutAssignment> rolloutAssignments) {
        // A null set is rejected here, so the getter, equals and hashCode never see null; the set
        // is kept by reference, so later changes to it show through.
        if (rolloutAssignments == null) {
            throw new NullPointerException("Null rolloutAssignments");
        }
        this.rolloutAssignments = rolloutAssignments;
    }

    @Override
    public final Set<RolloutAssignment> getRolloutAssignments() {
        return this.rolloutAssignments;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RolloutsState)) {
            return false;
        }
        final RolloutsState state = (RolloutsState) o;
        // Matches any RolloutsState whose set has the same elements, whatever the set
        // implementation or iteration order.
        return this.rolloutAssignments.equals(state.getRolloutAssignments());
    }

    @Override
    public final int hashCode() {
        // XOR with a fixed constant keeps equal sets at equal hashes.
        return this.rolloutAssignments.hashCode() ^ 0xF4243;
    }

    @Override
    public final String toString() {
        return "RolloutsState{rolloutAssignments=" + this.rolloutAssignments + "}";
    }
}
