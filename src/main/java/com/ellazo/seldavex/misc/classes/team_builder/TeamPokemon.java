/*
 * Stores one team member's build settings as plain fields and arrays, serialized with its team.
 * getPokemon resolves the Pokémon id through the shared PokemonDatabase and, on first access,
 * reads moves, abilities and breeding data from JSON assets. Other classes call it both to fetch
 * an entry and to preload it, and the member's own version group selects which stats are read.
 */
package com.ellazo.seldavex.misc.classes.team_builder;

import android.content.Context;

import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPokemon
{
    private int mAbilityId;
    private int[] mELs;
    private int[] mEVs;
    private int mGender;
    private int mHappiness;
    private int mHeldItemId;
    private int[] mIVs;
    private int mLevel;
    private int[] mMoveSet;
    private int mNatureId;
    private String mNickname;
    private int mPokemonId;
    private int mTeraTypeId;
    private String mNotes;
    /**
     * Set only in the constructor, so evolving or editing a member keeps its version group.
     */
    private final int mVersionGroupId;
    private int[] mStats;

    /**
     * Every new member gets tera type id 99 and four move slots holding 0. Only version group 25
     * pre-fills level 50 and all six IVs at 31; otherwise the level stays 0, and the IV, EV, EL
     * and stats arrays stay null until they are set.
     */
    public TeamPokemon(int pokemonId, int versionGroupId)
    {
        mPokemonId = pokemonId;
        mVersionGroupId = versionGroupId;

        mTeraTypeId = 99;
        mMoveSet = new int[4];

        // Fixed level and IVs for version group 25.
        if (mVersionGroupId == 25)
        {
            mLevel = 50;
            mIVs = new int[]{31, 31, 31, 31, 31, 31};
        }
    }

    public int getAbilityId()
    {
        return mAbilityId;
    }

    /**
     * Goes through getPokemon so the entry is loaded, then reads statCode for this member's
     * version group with the same arguments TeamParty.getAverageStatValue uses.
     */
    public int getBaseStat(Context context, int statCode)
    {
        PokemonDetails pokemon = getPokemon(context);
        return pokemon.getStats(mVersionGroupId).getValue(statCode, 1);
    }

    public int[] getELs()
    {
        return mELs;
    }

    public int[] getEVs()
    {
        return mEVs;
    }

    public int getGender()
    {
        return mGender;
    }

    public int getHappiness()
    {
        return mHappiness;
    }

    public int getHeldItemId()
    {
        return mHeldItemId;
    }

    public int[] getIVs()
    {
        return mIVs;
    }

    public int getLevel()
    {
        return mLevel;
    }

    /**
     * Returns the stored array itself, so writes by the caller change this member's moves.
     */
    public int[] getMoveSet()
    {
        return mMoveSet;
    }

    public int getNatureId()
    {
        return mNatureId;
    }

    public String getNickname()
    {
        return mNickname;
    }

    public String getNotes()
    {
        return mNotes;
    }

    /**
     * Looks up the entry by id. While its sprite set is not flagged loaded, it reads the pokemon
     * JSON by species id, and the species JSON by species id for base forms or by formId for mega
     * or alternate forms. It then fills moves, abilities and breeding data and sets the flag so
     * later calls skip the reads.
     */
    public PokemonDetails getPokemon(Context context)
    {
        PokemonDatabase database = PokemonDatabase.getInstance(context);
        PokemonDetails pokemon = database.getPokemon(mPokemonId);

        // Only if entry has not been loaded.
        if (!pokemon.spriteSet.isLoaded)
        {
            int baseId = pokemon.speciesId;
            PokemonViewHelper appHelper = database.dataSource;
            JSONObject pokemonJSON = appHelper.readDatabaseAsset("database/pokemon/" + baseId + ".json");
            JSONObject speciesJSON;
            if (!pokemon.isMegaForm && !pokemon.isAltForm)
                speciesJSON = appHelper.readDatabaseAsset("database/species/" + baseId + ".json");
            else
                speciesJSON = appHelper.readDatabaseAsset("database/species/" + pokemon.formId + ".json");

            if (database.loadedIds == null)
                database.loadedIds = new ArrayList<>();
            // The species id is added before parsing, so it is recorded even when a file is
            // missing or parsing fails.
            database.loadedIds.add(baseId);

            if (pokemonJSON != null && speciesJSON != null)
            {
                try
                {
                    database.loadMovesAndAbilities(pokemon, pokemonJSON);
                    database.loadBreedingData(pokemon, speciesJSON);

                    // Set only after both loaders succeed; a null asset or a JSONException leaves
                    // it false, so the next call tries again.
                    pokemon.spriteSet.isLoaded = true;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return pokemon;
    }

    public int getPokemonId()
    {
        return mPokemonId;
    }

    public int[] getStats()
    {
        return mStats;
    }

    public int getTeraTypeId()
    {
        return mTeraTypeId;
    }

    public int getVersionGroupId()
    {
        return mVersionGroupId;
    }

    public void setAbilityId(int abilityId)
    {
        mAbilityId = abilityId;
    }

    public void setELs(int[] ELs)
    {
        mELs = ELs;
    }

    public void setEVs(int[] EVs)
    {
        mEVs = EVs;
    }

    public void setGender(int gender)
    {
        mGender = gender;
    }

    public void setHappiness(int happiness)
    {
        mHappiness = happiness;
    }

    public void setHeldItemId(int heldItemId)
    {
        mHeldItemId = heldItemId;
    }

    public void setIVs(int[] IVs)
    {
        mIVs = IVs;
    }

    public void setLevel(int level)
    {
        mLevel = level;
    }

    public void setMoveSet(int[] moveSet)
    {
        mMoveSet = moveSet;
    }

    public void setNatureId(int natureId)
    {
        mNatureId = natureId;
    }

    public void setNickname(String nickname)
    {
        mNickname = nickname;
    }

    public void setNotes(String notes)
    {
        mNotes = notes;
    }

    public void setPokemonId(int pokemonId)
    {
        mPokemonId = pokemonId;
    }

    public void setStats(int[] stats)
    {
        mStats = stats;
    }

    public void setTeraTypeId(int teraTypeId)
    {
        mTeraTypeId = teraTypeId;
    }

}
