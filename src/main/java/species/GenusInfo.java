package species;

import android.content.Context;

/**
 * The genus of a species, for example "Mouse Pokémon".
 */
public final class GenusInfo {
    public final Context context;
    public final String category;

    public GenusInfo(Context context, String genus) {
        this.context = context;
        this.category = genus;
    }
}
