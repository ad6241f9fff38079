/*
 * Pairs a clock with a per-priority table of ConfigValue entries and turns a priority, a target
 * time and an attempt count into a delay.
 */
package app.dispatch;

import java.util.HashMap;

import priority.EventPriority;
import timing.TimeSource;

public final class SchedulerConfig {
  public final TimeSource clock;
  public final HashMap values;

  public SchedulerConfig(TimeSource clock, HashMap values) {
    this.clock = clock;
    this.values = values;
  }

  public final long computeDelay(EventPriority priority, long timestamp, int count) {
    long timeSinceLastRun = timestamp - clock.getTime();
    // A priority with no entry in values makes get return null, so reading delta then throws
    // NullPointerException.
    ConfigValue configValue = (ConfigValue) this.values.get(priority);
    long delta = configValue.delta;
    int attempts = count - 1;
    long base = 2;
    if (delta > 1) {
      base = delta;
    }
    // Example: delta 1000 and count 2 give attempts 1, base 1000 and factor ln 10000 / ln 1000 =
    // 4/3, so 3 × 1000 × 4/3 = 4000 before the clamps; with count 1 the log of 0 makes the factor
    // 1.
    double max = Math.max(1.0, Math.log(10000.0) / Math.log(base * attempts));
    // The exponential delay is raised to the target time minus now when that gap is larger, and
    // the result is then capped at maxAllowedDelay.
    return Math.min(Math.max((long) (Math.pow(3.0, attempts) * delta * max), timeSinceLastRun),
        configValue.maxAllowedDelay);
  }

  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (other instanceof SchedulerConfig) {
      SchedulerConfig schedulerConfig = (SchedulerConfig) other;
      if (this.clock.equals(schedulerConfig.clock) && this.values.equals(schedulerConfig.values)) {
        return true;
      }
    }
    return false;
  }

  public final int hashCode() {
    return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
  }

  public final String toString() {
    return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
  }
}
