package model;

/**
 * One base stat value.
 */
public final class StatValue {
    public int value;
    /** Effort points a defeated Pokémon yields in this stat. */
    public int effort;

    public StatValue(int value) {
        this.value = value;
    }
}
