package callbacks;

/**
 * A screen part that redraws itself when shared state changed, for example after a remote config
 * fetch.
 */
public interface Invalidatable {
    void invalidate();
}
