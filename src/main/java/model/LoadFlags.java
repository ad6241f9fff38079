package model;

/**
 * Marks which parts of a Pokémon's details have been loaded.
 */
public final class LoadFlags {
    public boolean loadedSprites, loadedSpecies, loadedEvolution, encountersLoaded, isLoaded;
}
