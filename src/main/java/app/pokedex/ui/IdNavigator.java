/*
 * Keeps the species ids of a list in order, so that a selected position can be turned into the ids
 * of its neighbours; -1 marks a missing neighbour.
 */
package app.pokedex.ui;

import app.pokedex.PokemonDetails;

import java.util.ArrayList;

public class IdNavigator {
    private ArrayList<Integer> mIdsArray;
    public int nextId;
    public int prevId;
    public int position;

    public IdNavigator(ArrayList<PokemonDetails> pokemonArray) {
        updateIdsArray(pokemonArray);
    }

    /**
     * A null or empty list leaves the previous ids in place. Null entries are skipped, so
     * positions index the non-null entries only.
     */
    public void updateIdsArray(ArrayList<PokemonDetails> pokemonArray) {
        if (pokemonArray != null && !pokemonArray.isEmpty()) {
            if (mIdsArray == null) {
                mIdsArray = new ArrayList<>();
            } else {
                mIdsArray.clear();
            }
            for (PokemonDetails pokemon : pokemonArray) {
                if (pokemon != null) {
                    mIdsArray.add(pokemon.speciesId);
                }
            }
        }
    }

    /**
     * With ids [4, 7, 9], pos 0 gives prev -1 and next 7. A pos of -1 or past the end changes
     * nothing.
     */
    public void updateSelectedPosition(int pos) {
        if (mIdsArray != null && pos != -1 && pos <= mIdsArray.size() - 1) {
            position = pos;
            prevId = pos > 0 ? mIdsArray.get(pos - 1) : -1;
            nextId = pos < mIdsArray.size() - 1 ? mIdsArray.get(pos + 1) : -1;
        }
    }
}
