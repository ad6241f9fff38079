package generation;

/**
 * One entry of the generation picker.
 */
public final class GenerationInfo {
    public final int value;

    public GenerationInfo(int value) {
        this.value = value;
    }
}
