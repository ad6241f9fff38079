package callbacks;

/**
 * A piece of work handed to another class to run later, for example after a background task or a
 * dialog button.
 */
public interface Callback {
    void runCallback();
}
