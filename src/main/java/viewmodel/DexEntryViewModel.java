package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * State of one dex entry screen, shared by the activity and its tabs.
 */
public class DexEntryViewModel extends ViewModel {
    public int pokemonId;
    public int previousPokemonId;
    public int nextPokemonId;

    /** The Pokémon's theme colour (moveSet.color). */
    public int themeColor;

    public int versionGroupId;
    public int versionId;

    /** Set to show the newest flavor text entry. */
    public boolean showLatestEntry;
}
