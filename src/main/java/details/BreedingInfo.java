package details;

import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

/**
 * Breeding data of a Pokémon: gender ratio, egg groups and hatch steps.
 */
public final class BreedingInfo {
    public final PokemonViewHelper helper = PokemonViewHelper.get();
    public int themeColor;
    public boolean genderless;
    public float maleRatio, femaleRatio;
    public String maleRatioText, femaleRatioText;
    public final int[] eggGroupIds = new int[2];
    public final String[] eggGroupNames = new String[2];
    public int hatchCounter;
    public String hatchStepsText;
}
