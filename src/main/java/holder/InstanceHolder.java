/*
 * Holds a single mutable static slot that starts out null.
 */
package holder;

public final class InstanceHolder {
    public static InstanceHolder instance;
}
