/*
 * Holds a team's members in slot order, capped at six, and derives team-wide figures from them:
 * the distinct type ids, the average of one base stat, and counts keyed by a move value. Members
 * are appended, or replaced in place by removing and reinserting at the same slot; evolving
 * changes a member's Pokémon id and clears its ability. clearPokemonData and loadPokemonData pass
 * each member through the shared PokemonDatabase, which TeamManager calls when releasing and
 * validating.
 */
package com.ellazo.seldavex.misc.classes.team_builder;

import android.content.Context;
import android.util.SparseIntArray;

import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import app.dex.data.DexRepository;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import ui.dex.pickers.MoveData;

import java.util.ArrayList;

public class TeamParty
{
    /**
     * Serialized by Gson inside each Team; every loop in this class skips null elements.
     */
    private ArrayList<TeamPokemon> mTeamPokemons;

    public TeamParty()
    {
        mTeamPokemons = new ArrayList<>();
    }

    /**
     * Inserts at slotIndex only while there are fewer than six members; ArrayList.add throws
     * IndexOutOfBoundsException when slotIndex is above the current size.
     */
    private void addTeamPokemon(TeamPokemon pokemon, int slotIndex)
    {
        if (mTeamPokemons != null)
        {
            if (mTeamPokemons.size() < 6)
                mTeamPokemons.add(slotIndex, pokemon);
        }
    }

    /**
     * getPokemon loads an unloaded entry from assets before resetEntry receives it.
     */
    public void clearPokemonData(Context context)
    {
        PokemonDatabase database = PokemonDatabase.getInstance(context);
        if (mTeamPokemons != null)
        {
            for (TeamPokemon teamPokemon : mTeamPokemons)
            {
                if (teamPokemon != null)
                {
                    PokemonDetails pokemon = teamPokemon.getPokemon(context);
                    database.resetEntry(pokemon);
                }
            }
        }
    }

    /**
     * Sets the ability id to 0 with the new Pokémon id, so a previously chosen ability is cleared.
     * A slot outside the list throws IndexOutOfBoundsException.
     */
    public void evolveTeamPokemon(int pokemonSlotIndex, int evolvedPkmnId)
    {
        if (mTeamPokemons != null)
        {
            TeamPokemon teamPokemon = mTeamPokemons.get(pokemonSlotIndex);
            teamPokemon.setPokemonId(evolvedPkmnId);
            teamPokemon.setAbilityId(0);
        }
    }

    /**
     * Collects the base value of statCode for each member, reading stats for that member's own
     * version group, and averages them with calculateAverage. Members whose entry is null are left
     * out rather than counted as zero; for example, members with 80 and 100 plus one null entry
     * pass [80, 100].
     */
    public int getAverageStatValue(int statCode)
    {
        PokemonViewHelper appHelper = PokemonViewHelper.get();
        ArrayList<Integer> baseStats = new ArrayList<>();
        for (TeamPokemon teamPokemon : mTeamPokemons)
        {
            if (teamPokemon != null)
            {
                PokemonDetails pokemon = teamPokemon.getPokemon(appHelper.getWrappedContext());
                if (pokemon != null)
                    baseStats.add(pokemon.getStats(teamPokemon.getVersionGroupId()).getValue(statCode, 1));
            }
        }

        return appHelper.calculateAverage(baseStats);
    }

    /**
     * For each move, getAccuracy, getPp and getPower are read for the member's own version group.
     * A move counts only when getAccuracy returns 2 or 3 and getPp is non-zero, and the count is
     * keyed by getPower. Empty slots (id 0) and ids the repository does not find are skipped.
     * Example: two qualifying moves whose getPower is 10 and one whose getPower is 12 give {10: 2,
     * 12: 1}.
     */
    public SparseIntArray getMoveTypes()
    {
        SparseIntArray moveTypes = new SparseIntArray();
        if (mTeamPokemons != null)
        {
            for (TeamPokemon teamPokemon : mTeamPokemons)
            {
                if (teamPokemon != null)
                {
                    if (teamPokemon.getMoveSet() != null)
                    {
                        for (int moveId : teamPokemon.getMoveSet())
                        {
                            if (moveId != 0)
                            {
                                MoveData move = DexRepository.getMoveRepository().getMove(moveId);

                                if (move != null)
                                {
                                    int vgId = teamPokemon.getVersionGroupId();
                                    int moveDamageClass = move.getAccuracy(vgId);
                                    int movePP = move.getPp(vgId);
                                    int movePower = move.getPower(vgId);

                                    if (moveDamageClass == 2 || moveDamageClass == 3)
                                        if (movePP != 0)
                                            moveTypes.put(movePower, moveTypes.get(movePower, 0) + 1);
                                }
                            }
                        }
                    }
                }
            }
        }
        return moveTypes;
    }

    public int getPartyCount()
    {
        if (mTeamPokemons != null)
            return mTeamPokemons.size();
        else
            return 0;
    }

    /**
     * Returns null instead of throwing when the index is past the end or the list is null.
     */
    public TeamPokemon getTeamPokemon(int indexInParty)
    {
        if (mTeamPokemons != null)
        {
            if (indexInParty <= mTeamPokemons.size() - 1)
                return mTeamPokemons.get(indexInParty);
        }

        return null;
    }

    /**
     * Builds distinct type ids in first-seen order: each member's primary, then its secondary only
     * when dualType is set. Example: members typed (10, 3) and (10) give [10, 3].
     */
    public ArrayList<Integer> getTypes(Context context)
    {
        ArrayList<Integer> types = new ArrayList<>();
        if (mTeamPokemons != null)
        {
            for (TeamPokemon teamPokemon : mTeamPokemons)
            {
                if (teamPokemon != null)
                {
                    PokemonDetails pokemon = teamPokemon.getPokemon(context);
                    if (pokemon != null)
                    {
                        if (!types.contains(pokemon.typeInfo.primary))
                            types.add(pokemon.typeInfo.primary);
                        if (pokemon.typeInfo.dualType)
                            if (!types.contains(pokemon.typeInfo.secondary))
                                types.add(pokemon.typeInfo.secondary);
                    }
                }
            }
        }
        return types;
    }

    public boolean isEmpty()
    {
        return mTeamPokemons.isEmpty();
    }

    public void loadPokemonData(Context context)
    {
        if (mTeamPokemons != null)
        {
            for (TeamPokemon teamPokemon : mTeamPokemons)
            {
                if (teamPokemon != null)
                    teamPokemon.getPokemon(context);

            }
        }
    }

    /**
     * Removes by position, shifting later members down one slot; an empty list is left unchanged.
     */
    public void removeTeamPokemon(int slotIndex)
    {
        if (mTeamPokemons != null)
        {
            if (mTeamPokemons.size() > 0)
                mTeamPokemons.remove(slotIndex);
        }
    }

    /**
     * Removal comes first so a full party of six has room for the insert, and reinserting at the
     * same index keeps the slot order.
     */
    public void updateTeamPokemon(TeamPokemon teamPokemon, int slotIndex)
    {
        removeTeamPokemon(slotIndex);
        addTeamPokemon(teamPokemon, slotIndex);
    }

    /**
     * Appends at the end; a seventh member is ignored without any error.
     */
    public void addTeamPokemon(TeamPokemon pokemon)
    {
        if (mTeamPokemons != null)
        {
            if (mTeamPokemons.size() < 6)
                mTeamPokemons.add(pokemon);
        }
    }

}
