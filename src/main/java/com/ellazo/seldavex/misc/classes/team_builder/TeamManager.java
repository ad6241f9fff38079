/*
 * Keeps the user's saved teams in a process-wide singleton, restoring them from SharedPreferences
 * as Gson JSON and writing them back the same way. setup or validate fill the list from
 * preferences, and validate also preloads each member's Pokémon data. Callers set currentTeam;
 * saveTeamsData moves it to the front of the list before serializing the whole list. release drops
 * the activity and fragment manager references and resets the members' cached database entries. It
 * also fills the cube and message views of the evolve dialog.
 */
package com.ellazo.seldavex.misc.classes.team_builder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.classes.utilities.HtmlUtil;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import app.pokedex.PokemonDetails;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TeamManager
{
    private static TeamManager instance;
    public Team currentTeam;
    public Integer currentIndex;
    private TeamBuilderActivity mActivityRef;
    /**
     * Null until restoreTeamsData finds preferences; Gson may yield null elements, and every loop
     * in this class skips them.
     */
    private ArrayList<Team> mUserTeams;
    public FragmentManager fragmentManager;

    private TeamManager()
    {
    }

    /**
     * Passes each member of every team to TeamParty.clearPokemonData, which loads an entry through
     * getPokemon if needed before handing it to the database's resetEntry.
     */
    private void clearData(Context context)
    {
        if (mUserTeams != null)
        {
            for (Team team : mUserTeams)
            {
                if (team != null)
                {
                    if (team.teamParty != null)
                        team.teamParty.clearPokemonData(context);
                }
            }
        }
    }

    /**
     * Creates the single instance on the first call and returns it after that; release does not
     * clear mUserTeams, so the teams stay in memory across activities.
     */
    public static TeamManager getInstance()
    {
        if (instance == null)
            instance = new TeamManager();

        return instance;
    }

    /**
     * Calls getPokemon on each member so each entry has its moves, abilities and breeding data
     * read from assets before display.
     */
    private void loadData(Context context)
    {
        if (mUserTeams != null)
        {
            for (Team team : mUserTeams)
            {
                if (team != null)
                {
                    if (team.teamParty != null)
                        team.teamParty.loadPokemonData(context);
                }
            }
        }
    }

    /**
     * Runs only while the list is null or empty, so an existing list is never overwritten. With
     * preferences present, a stored string is parsed by Gson; a key whose value reads as null is
     * reported to Crashlytics unless this is the first open, and is replaced by an empty list; a
     * missing key also gives an empty list. With null preferences the list keeps its previous
     * value, which may be null.
     */
    private void restoreTeamsData(Context context)
    {
        if (mUserTeams == null || mUserTeams.isEmpty())
        {
            UserDataManager dataManager = UserDataManager.get();
            SharedPreferences pref = dataManager.getPref(context);
            if (pref != null)
            {
                String key = context.getString(R.string.settings_key_user_teams_array);
                if (pref.contains(key))
                {
                    String str = pref.getString(key, null);
                    if (str != null)
                    {
                        // The anonymous TypeToken keeps the generic element type, so Gson builds
                        // Team objects rather than maps.
                        Type type = new com.google.gson.reflect.TypeToken<ArrayList<Team>>() { }.getType();
                        mUserTeams = (ArrayList<Team>) new Gson().fromJson(str, type);
                    }
                    else
                    {
                        if (!AppSettings.isFirstOpen())
                            FirebaseCrashlytics.getInstance().recordException(new Exception("Teams data could not be read. New array created."));
                        mUserTeams = new ArrayList<>();
                    }
                }
                else
                {
                    mUserTeams = new ArrayList<>();
                }
            }
            else
            {
                DebugLog.display("Pref is null. Teams data could not be read.");
            }
        }
        else
        {
            DebugLog.display("No team data was found to be restored.");
        }
    }

    /**
     * Moves currentTeam to index 0: an entry with the same teamId is removed and currentTeam is
     * inserted at the front, replacing the stored object. Example: saving B into [A, B, C] gives
     * [B, A, C]. A team not yet in the list is added at the front only if its party has a member,
     * and that first save logs a user_created_team analytics event.
     */
    private void saveCurrentTeam(Context context)
    {
        if (mUserTeams == null)
            restoreTeamsData(context);

        boolean exists = false;

        for (Team team : mUserTeams)
        {
            if (team != null)
            {
                if (team.teamId.equals(currentTeam.teamId))
                {
                    // The break after this removal ends the for-each before its iterator advances;
                    // continuing would throw ConcurrentModificationException.
                    mUserTeams.remove(team);
                    mUserTeams.add(0, currentTeam);

                    exists = true;

                    break;
                }
            }
        }

        if (!exists && !currentTeam.isDefault())
        {
            AnalyticsLogger.logEvent(context, "user_created_team");

            mUserTeams.add(0, currentTeam);
        }
    }

    /**
     * Styles one evolve-dialog cube. Adopted cubes get the circle background tinted with
     * getColorLightByFactor at 0.30 of the move set color; others get the light color, replaced by
     * colorDark in dark mode. The sprite loads through Glide only when remote config is valid,
     * otherwise the image is hidden, and Glide exceptions are reported to Crashlytics. The label
     * shows the nickname when it is non-null, otherwise the species name.
     */
    public void evolveDialogCubeSetup(Context context, FrameLayout cubeLayout, PokemonDetails pokemon,
                                      String nickname, boolean isAdopted)
    {
        PokemonViewHelper appHelper = PokemonViewHelper.get();
        ImageView cubeImage = cubeLayout.findViewById(R.id.team_builder_pokemon_cube_image);
        TextView cubeName = cubeLayout.findViewById(R.id.team_builder_pokemon_cube_name);

        if (isAdopted)
        {
            cubeLayout.setBackground(context.getDrawable(R.drawable.background_circle_evo_cube));
            appHelper.setViewDrawableColor(cubeLayout, appHelper.getColorLightByFactor(pokemon.moveSet.color, 0.30));
        }
        else
        {
            appHelper.setViewDrawableColor(cubeLayout, pokemon.moveSet.light);
            // Dark mode overrides the light tint applied on the previous line.
            if (AppSettings.isDarkMode())
                appHelper.setViewDrawableColor(cubeLayout, pokemon.moveSet.colorDark);
        }

        if (RemoteConfigUtils.isValid())
        {
            try
            {
                Glide.with(context).load((String) pokemon.sprites.third)
                        .transition(DrawableTransitionOptions.withCrossFade()).fitCenter()
                        .into(cubeImage);
            }
            catch (Exception e)
            {
                FirebaseCrashlytics.getInstance().
                        recordException(new Exception(context.getString(R.string.exception_glide) + e.getMessage()));
            }
        }
        else
        {
            cubeImage.setVisibility(View.GONE);
        }

        if (cubeName != null)
        {
            if (isAdopted)
            {
                cubeName.setTextSize(15);
                cubeName.setTextColor(appHelper.getColor(R.color.white));
                cubeName.setText(HtmlUtil.span(appHelper.boldString(cubeName.getText().toString())));
            }
            else
            {
                if (AppSettings.isDarkMode())
                    cubeName.setTextColor(appHelper.getColor(R.color.white_alpha80));
                else
                    cubeName.setTextColor(pokemon.moveSet.color);
            }

            if (nickname != null)
                cubeName.setText(nickname);
            else
                cubeName.setText((String) pokemon.speciesEntry.name);
        }
    }

    /**
     * Formats the message with the old name in bold and the new species name in bold with the new
     * entry's colorDark, then renders the HTML through HtmlUtil.span. A nickname replaces the old
     * species name only when it is non-null and non-empty. getPokemon may read asset data for the
     * old entry first.
     */
    public void evolveDialogMessageSetup(Context context, TextView message, TeamPokemon teamPokemon,
                                         PokemonDetails newPokemon)
    {
        PokemonViewHelper appHelper = PokemonViewHelper.get();
        String msg = context.getString(R.string.format_dialog_team_pokemon_evolve_message);
        PokemonDetails basePokemon = teamPokemon.getPokemon(context);

        String oldPkmnName = appHelper.boldString((String) basePokemon.speciesEntry.name);

        if (teamPokemon.getNickname() != null && !teamPokemon.getNickname().isEmpty())
            oldPkmnName = appHelper.boldString(teamPokemon.getNickname());

        String newPkmnName = appHelper.boldColorString((String) newPokemon.speciesEntry.name, newPokemon.moveSet.colorDark);
        msg = String.format(msg, oldPkmnName, newPkmnName);
        message.setText(HtmlUtil.span(msg));
    }

    public TeamBuilderActivity getActivityRef()
    {
        return mActivityRef;
    }

    /**
     * Linear search by teamId; returns null when the list is null or no id matches.
     */
    public Team getTeam(String teamId)
    {
        if (mUserTeams != null)
        {
            for (Team team : mUserTeams)
            {
                if (team != null)
                {
                    if (team.teamId.equals(teamId))
                        return team;
                }
            }
        }

        return null;
    }

    public ArrayList<Team> getUserTeams()
    {
        return mUserTeams;
    }

    /**
     * Keeps mUserTeams and currentTeam; only the view references are dropped and the members'
     * database entries reset.
     */
    public void release(Context context)
    {
        mActivityRef = null;
        fragmentManager = null;
        clearData(context);
    }

    /**
     * Removes the first entry whose teamId matches, so a different object with the same id also
     * works. The change stays in memory until saveTeamsData writes the list.
     */
    public void removeTeam(Team team)
    {
        for (Team t : mUserTeams)
        {
            if (t != null)
            {
                if (t.teamId.equals(team.teamId))
                {
                    mUserTeams.remove(t);
                    break;
                }
            }
        }
    }

    /**
     * Merges currentTeam first, then writes the whole list as JSON under the user-teams key. apply
     * updates the in-memory preferences at once and writes to disk in the background. Nothing is
     * written when the preferences or the list are null.
     */
    public void saveTeamsData(Context context)
    {
        if (currentTeam != null)
            saveCurrentTeam(context);

        Context applicationContext = context.getApplicationContext();
        UserDataManager dataManager = UserDataManager.get();
        SharedPreferences pref = dataManager.getPref(applicationContext);
        if (pref != null)
        {
            if (mUserTeams != null)
            {
                pref.edit().putString(applicationContext.getString(R.string.settings_key_user_teams_array),
                        new Gson().toJson(mUserTeams)).apply();
            }
        }
    }

    public void setActivityRef(TeamBuilderActivity activityRef)
    {
        mActivityRef = activityRef;
    }

    /**
     * Unlike validate, this only restores the list and does not preload member data.
     */
    public void setup(Context context)
    {
        restoreTeamsData(context);
    }

    /**
     * Reloads only when the list is null or empty; after restoring it calls loadData so every
     * member's entry is read from assets.
     */
    public void validate(Context context)
    {
        if (mUserTeams == null || mUserTeams.isEmpty())
        {
            restoreTeamsData(context);
            loadData(context);
        }
    }
}
