/*
 * Sorts a list of PokemonDetails in place by the sort field and direction saved in preferences.
 * sort reads the stored choice and repairs it if needed. It then builds either a name comparator
 * or a StatComparator, whose kind picks one of the public compareX methods. Those delegate to
 * private sortByX helpers that subtract dex numbers, stat totals or single base stats. The int i
 * passed through each comparison goes to getStats or getDexNumber, so it selects which data set is
 * compared. Descending order is produced by reversing the ascending result.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.dralevo.PickerData;
import app.pokedex.PokemonDetails;

public class SortUtil {
    public static int compareSpAttack(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return sortBySpAttack(i, pokemonDetails, pokemonDetails2);
    }

    public static int compareName(PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return sortByName(pokemonDetails, pokemonDetails2);
    }

    public static int compareSpDefense(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return sortBySpDefense(i, pokemonDetails, pokemonDetails2);
    }

    /**
     * i2 selects the stats set and i the stat slot, and 1 is passed to getValue unchanged.
     * Subtraction gives ascending order: values 80 and 65 return 15, so the first entry sorts
     * after the second.
     */
    private static int compareBaseStat(PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2, int i, int i2) {
        return pokemonDetails.getStats(i2).getValue(i, 1) - pokemonDetails2.getStats(i2).getValue(i, 1);
    }

    /**
     * Subtracts the total fields of the chosen stats set; a positive result places the first entry
     * later.
     */
    private static int compareTotal(PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2, int i) {
        return pokemonDetails.getStats(i).total - pokemonDetails2.getStats(i).total;
    }

    public static int compareAttack(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return sortByAttack(i, pokemonDetails, pokemonDetails2);
    }

    public static int compareSpeed(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return sortBySpeed(i, pokemonDetails, pokemonDetails2);
    }

    public static int compareDefense(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return sortByDefense(i, pokemonDetails, pokemonDetails2);
    }

    public static int compareTotalStat(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return sortByTotal(i, pokemonDetails, pokemonDetails2);
    }

    public static int compareHp(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return sortByHp(i, pokemonDetails, pokemonDetails2);
    }

    public static int compareNumber(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return sortByNumber(i, pokemonDetails, pokemonDetails2);
    }

    /**
     * Dex numbers are held as strings and parsed, so "25" sorts after "4" as a number would. A
     * non-numeric value throws NumberFormatException, which ends the sort inside sort's catch.
     */
    private static int sortByNumber(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return Integer.parseInt(pokemonDetails.cardIdHolder.getDexNumber(i)) - Integer.parseInt(pokemonDetails2.cardIdHolder.getDexNumber(i));
    }

    /**
     * Compares names case-insensitively; the casts expect name to hold a String.
     */
    private static int sortByName(PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return ((String) pokemonDetails.speciesEntry.name).compareToIgnoreCase((String) pokemonDetails2.speciesEntry.name);
    }

    private static int sortByTotal(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return compareTotal(pokemonDetails, pokemonDetails2, i);
    }

    /**
     * Each stat helper fixes the slot given to getValue: hp 5, attack 4, defense 3, sp. attack 2,
     * sp. defense 1, speed 0. i still picks the stats set.
     */
    private static int sortByHp(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return compareBaseStat(pokemonDetails, pokemonDetails2, 5, i);
    }

    private static int sortByAttack(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return compareBaseStat(pokemonDetails, pokemonDetails2, 4, i);
    }

    private static int sortByDefense(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return compareBaseStat(pokemonDetails, pokemonDetails2, 3, i);
    }

    private static int sortBySpAttack(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return compareBaseStat(pokemonDetails, pokemonDetails2, 2, i);
    }

    private static int sortBySpDefense(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return compareBaseStat(pokemonDetails, pokemonDetails2, 1, i);
    }

    private static int sortBySpeed(int i, PokemonDetails pokemonDetails, PokemonDetails pokemonDetails2) {
        return compareBaseStat(pokemonDetails, pokemonDetails2, 0, i);
    }

    /**
     * Sorts arrayList in place and returns the same list. For a number sort, z true forces data
     * set 1 and z false uses PickerData.nextId, replacing i; every other stat sort uses i as
     * given.
     */
    public static ArrayList<PokemonDetails> sort(Context context, ArrayList<PokemonDetails> arrayList, boolean z, int i) {
        Comparator comparator;

        // get sort info and set to default if it doesn't match a known sort option
        SharedPreferences pref = UserDataManager.get().getPref(context);
        // When nothing is stored, the defaults are number order, ascending.
        int sort_id = pref.getInt(context.getString(R.string.settings_key_sort_id), R.id.sort_id_number);
        int sort_order_id = pref.getInt(context.getString(R.string.settings_key_sort_order_id), R.id.sort_order_ascending);
        // An id that matches none of the nine options resets both field and direction to number
        // ascending and saves them, so the next call reads a valid pair.
        if (sort_id != R.id.sort_id_number
                && sort_id != R.id.sort_alphabet
                && sort_id != R.id.sort_total
                && sort_id != R.id.sort_hp
                && sort_id != R.id.sort_attack
                && sort_id != R.id.sort_defense
                && sort_id != R.id.sort_sp_attack
                && sort_id != R.id.sort_sp_defense
                && sort_id != R.id.sort_speed) {
            sort_id = R.id.sort_id_number;
            pref.edit().putInt(context.getString(R.string.settings_key_sort_id), sort_id).apply();
            sort_order_id = R.id.sort_order_ascending;
            pref.edit().putInt(context.getString(R.string.settings_key_sort_order_id), sort_order_id).apply();
        }

        // set comparator kind
        if (sort_id == R.id.sort_id_number) {
            if (z) i = 1;
            else i = PickerData.nextId;
            // Kind 0 compares dex numbers; kinds 1 to 7 map to total, hp, attack, defense, sp.
            // attack, sp. defense and speed.
            comparator = new StatComparator(i, 0);
        } else if (sort_id == R.id.sort_alphabet) {
            comparator = (a, b) -> SortUtil.compareName((PokemonDetails) a, (PokemonDetails) b);
        } else if (sort_id == R.id.sort_total) {
            comparator = new StatComparator(i, 1);
        } else if (sort_id == R.id.sort_hp) {
            comparator = new StatComparator(i, 2);
        } else if (sort_id == R.id.sort_attack) {
            comparator = new StatComparator(i, 3);
        } else if (sort_id == R.id.sort_defense) {
            comparator = new StatComparator(i, 4);
        } else if (sort_id == R.id.sort_sp_attack) {
            comparator = new StatComparator(i, 5);
        } else if (sort_id == R.id.sort_sp_defense) {
            comparator = new StatComparator(i, 6);
        } else if (sort_id == R.id.sort_speed) {
            comparator = new StatComparator(i, 7);
        } else comparator = null;

        // IllegalArgumentException covers NumberFormatException from dex parsing and the contract
        // error the sort can raise; either one is only logged. The list is then returned as it
        // stands, and the reverse step is skipped.
        try {
            Collections.sort(arrayList, comparator);

            // sort descending
            if (sort_order_id == R.id.sort_order_descending) {
                Collections.reverse(arrayList);
            }
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }

        return arrayList;
    }
}
