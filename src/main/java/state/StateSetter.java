package state;

/**
 * Takes a new on/off state; the second flag asks for the change to be animated (ActionRunnable's
 * default kind passes false).
 */
public interface StateSetter {
    void setState(boolean state, boolean animate);
}
