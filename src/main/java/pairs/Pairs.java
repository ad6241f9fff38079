package pairs;

/**
 * An egg group as EggGroupPokemonListActivity reads it: the Pokémon ids in {@link #secondary}
 * (an ArrayList of Integer) and the group's name in {@link #projects}.
 */
public final class Pairs {
    public Object secondary;
    public Object projects;
}
