package types;

/**
 * The primary and secondary type ids of a Pokémon; secondary 0 means a single type.
 */
public final class TypePair {
    public final int primary, secondary;
    public final boolean dualType;

    public TypePair(int primary, int secondary) {
        this.primary = primary;
        this.secondary = secondary;
        this.dualType = secondary != 0;
    }
}
