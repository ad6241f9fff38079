/*
 * Compares PokemonDetails by forwarding each call to one SortUtil compare method picked by
 * sortKind, with statIndex passed along to select the data set. Kind 0 is number, 1 total, 2 hp, 3
 * attack, 4 defense, 5 sp. attack and 6 sp. defense. Any other value, including 7, falls to speed.
 * The comparator is raw-typed, so a list holding anything other than PokemonDetails fails with
 * ClassCastException.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import java.util.Comparator;

import app.pokedex.PokemonDetails;

public final class StatComparator implements Comparator {
    public final int sortKind;
    public final int statIndex;

    /**
     * The constructor takes statIndex first and sortKind second, the reverse of the order the
     * fields are declared in.
     */
    public StatComparator(int statIndex, int sortKind) {
        this.sortKind = sortKind;
        this.statIndex = statIndex;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        PokemonDetails pokemonDetails = (PokemonDetails) obj;
        PokemonDetails pokemonDetails2 = (PokemonDetails) obj2;
        switch (this.sortKind) {
            case 0:
                return SortUtil.compareNumber(statIndex, pokemonDetails, pokemonDetails2);
            case 1:
                return SortUtil.compareTotalStat(statIndex, pokemonDetails, pokemonDetails2);
            case 2:
                return SortUtil.compareHp(statIndex, pokemonDetails, pokemonDetails2);
            case 3:
                return SortUtil.compareAttack(statIndex, pokemonDetails, pokemonDetails2);
            case 4:
                return SortUtil.compareDefense(statIndex, pokemonDetails, pokemonDetails2);
            case 5:
                return SortUtil.compareSpAttack(statIndex, pokemonDetails, pokemonDetails2);
            case 6:
                return SortUtil.compareSpDefense(statIndex, pokemonDetails, pokemonDetails2);
            default:
                return SortUtil.compareSpeed(statIndex, pokemonDetails, pokemonDetails2);
        }
    }
}
