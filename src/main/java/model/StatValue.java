package model;

/**
 * One base stat value.
 */
public final class StatValue {
    public int value;

    public StatValue(int value) {
        this.value = value;
    }
}
