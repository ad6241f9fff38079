/*
 * Value object for one rollout assignment: rollout, variant, parameter key and value, and template
 * version. Equality, hashing and the text form all cover the five fields, and equals accepts any
 * RolloutAssignment implementation through its getters.
 */
package remoteconfig.rollouts;

import util.FormatUtils;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment;

public final class AutoRolloutAssignment extends RolloutAssignment {
    public final String rolloutId;
    public final String variantId;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    public AutoRolloutAssignment(
            String rolloutId,
            String variantId,
            String parameterKey,
            String parameterValue,
            long templateVersion
    ) {
        // Fields are stored without null checks; a null field on this object makes equals and
        // hashCode throw NullPointerException.
        this.rolloutId = rolloutId;
        this.variantId = variantId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }

    @Override
    public final String getRolloutId() {
        return this.rolloutId;
    }

    @Override
    public final String getVariantId() {
        return this.variantId;
    }

    @Override
    public final String getParameterKey() {
        return this.parameterKey;
    }

    @Override
    public final String getParameterValue() {
        return this.parameterValue;
    }

    @Override
    public final long getTemplateVersion() {
        return this.templateVersion;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RolloutAssignment)) {
            return false;
        }
        final RolloutAssignment assignment = (RolloutAssignment) o;
        // Reads the other object through its getters, so it can equal a different
        // RolloutAssignment class holding the same five values; strings compare by content.
        return this.rolloutId.equals(assignment.getRolloutId()) && this.variantId.equals(assignment.getVariantId()) && this.parameterKey.equals(assignment.getParameterKey()) && this.parameterValue.equals(assignment.getParameterValue()) && this.templateVersion == assignment.getTemplateVersion();
    }

    @Override
    public final int hashCode() {
        final long templateVersion = this.templateVersion;
        // The version's high and low 32 bits are folded with XOR, since >>> binds tighter than ^.
        // Each string hash is then mixed in by XOR and multiplied by 1000003, starting from
        // rolloutId XOR a fixed seed, so equal fields give equal hashes, as equals requires.
        return (int) (templateVersion ^ templateVersion >>> 32) ^ (((((this.rolloutId.hashCode() ^ 0xF4243) * 1000003 ^ this.variantId.hashCode()) * 1000003 ^ this.parameterKey.hashCode()) * 1000003 ^ this.parameterValue.hashCode()) * 1000003);
    }

    @Override
    public final String toString() {
        // Builds the text up to templateVersion= and passes the version and the closing brace to
        // FormatUtils.appendLongAndClose to finish it.
        return FormatUtils.appendLongAndClose(new StringBuilder("RolloutAssignment{rolloutId=").append(this.rolloutId).append(", variantId=").append(this.variantId).append(", parameterKey=").append(this.parameterKey).append(", parameterValue=").append(this.parameterValue).append(", templateVersion="), this.templateVersion, "}");
    }
}
