package details;

/**
 * Height or weight text of a Pokémon: imperial in a, metric in b.
 */
public final class MeasureText {
    public String a, b;
}
