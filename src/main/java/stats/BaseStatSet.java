package stats;

import com.ellazo.seldavex.misc.classes.team_builder.TeamParty;

import java.util.ArrayList;
import java.util.List;

import model.StatValue;

import org.json.JSONObject;

/**
 * The six base stats in JSON order (HP, Atk, Def, SpA, SpD, Spe) and their total. Stat indexes
 * given to the getters run the other way: 5 is HP and 0 is Speed.
 */
public final class BaseStatSet {

    /** Stat bonus of effort levels 0 to 10. */
    private static final int[] EL_BONUS = {0, 2, 3, 4, 7, 8, 9, 14, 15, 16, 25};

    /** Bar maxima by mode - 1: base, level-100 minimum and maximum, EL minimum and maximum. */
    public final int[] maxValues = {
            255,
            calculateStat(5, 255, 31, 252, 100, 1.1),
            calculateStat(5, 255, 31, 252, 100, 1.1),
            calculateChampionsStat(5, 255, 100, convertEl(10), 1.1),
            calculateChampionsStat(5, 255, 100, convertEl(10), 1.1)
    };

    public final List values = new ArrayList();
    public int total;

    public BaseStatSet() {
    }

    /** The team's average of each stat. */
    public BaseStatSet(TeamParty teamParty) {
        for (int i = 0; i < 6; i++) {
            a(i, teamParty.getAverageStatValue(5 - i));
        }
    }

    /** Adds a PokeAPI stat {"base_stat":int,"effort":int} at its JSON position. */
    public void a(int index, JSONObject stat) {
        a(index, stat.optInt("base_stat"));
        ((StatValue) values.get(index)).effort = stat.optInt("effort");
    }

    private void a(int index, int value) {
        values.add(index, new StatValue(value));
        total += value;
    }

    /**
     * Mode 1 is the base value, 2 and 3 the level-100 minimum and maximum, 4 and 5 the minimum
     * and maximum with effort levels.
     */
    public int getValue(int statIdx, int mode) {
        int base = ((StatValue) values.get(5 - statIdx)).value;
        switch (mode) {
            case 2:
                return calculateStat(statIdx, base, 0, 0, 100, 0.9);
            case 3:
                return calculateStat(statIdx, base, 31, 252, 100, 1.1);
            case 4:
                return calculateChampionsStat(statIdx, base, 100, convertEl(0), 0.9);
            case 5:
                return calculateChampionsStat(statIdx, base, 100, convertEl(10), 1.1);
            default:
                return base;
        }
    }

    public static int convertEl(int el) {
        return EL_BONUS[Math.max(0, Math.min(el, 10))];
    }

    /** A stat with effort levels; el is the converted bonus. */
    public static int calculateChampionsStat(int statIdx, int base, int level, int el, double nature) {
        int bonus = (int) Math.round((Math.sqrt(base) * el + level) / 2.5);
        if (statIdx == 5) {
            return (int) Math.floor((level / 100.0 + 1) * base + level) + bonus;
        }
        return (int) Math.floor(Math.floor((level / 50.0 + 1) * base / 1.5) * nature) + bonus;
    }

    public static int calculateStat(int statIdx, int base, int iv, int ev, int level, double nature) {
        int scaled = (int) Math.floor((2 * base + iv + ev / 4) * level / 100.0);
        if (statIdx == 5) {
            return scaled + level + 10;
        }
        return (int) Math.floor((scaled + 5) * nature);
    }
}
