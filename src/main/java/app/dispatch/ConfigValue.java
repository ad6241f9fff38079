/*
 * Immutable holder of one priority's scheduling settings: a base delta, a ceiling on delay and a
 * set of flags, compared, hashed and printed field by field so it can serve as a map value.
 */
package app.dispatch;

import java.util.Set;

public final class ConfigValue {
  public final long delta;
  public final long maxAllowedDelay;
  public final Set flags;

  public ConfigValue(long delta, long maxAllowedDelay, Set flags) {
    this.delta = delta;
    this.maxAllowedDelay = maxAllowedDelay;
    this.flags = flags;
  }

  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (other instanceof ConfigValue) {
      ConfigValue configValue = (ConfigValue) other;
      if (this.delta == configValue.delta && this.maxAllowedDelay == configValue.maxAllowedDelay
          && this.flags.equals(configValue.flags)) {
        return true;
      }
    }
    return false;
  }

  public final int hashCode() {
    long deltaValue = this.delta;
    // Each long is folded to an int by XOR of its high and low 32 bits; the two folds are mixed
    // with the multiplier 1000003, and the flags hash is XORed in last without scaling.
    long deltaBits = (deltaValue >>> 32) ^ deltaValue;
    long maxDelay = this.maxAllowedDelay;
    return this.flags.hashCode()
        ^ ((((((int) deltaBits) ^ 1000003) * 1000003) ^ ((int) ((maxDelay >>> 32) ^ maxDelay))) * 1000003);
  }

  public final String toString() {
    long deltaValue = this.delta;
    long maxDelay = this.maxAllowedDelay;
    Set set = this.flags;
    StringBuilder sb = new StringBuilder("ConfigValue{delta=");
    sb.append(deltaValue);
    sb.append(", maxAllowedDelay=");
    sb.append(maxDelay);
    sb.append(", flags=");
    sb.append(set);
    sb.append("}");
    return sb.toString();
  }
}
