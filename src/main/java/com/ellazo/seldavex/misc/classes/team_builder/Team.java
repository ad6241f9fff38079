/*
 * Represents one saved team: an id, a display name, version group and version ids, and a TeamParty
 * holding the members. A new team starts with both version ids at 0, the localized default name
 * and an empty party. isDefault stays true until the party has a member, and getTeamBaseStatSet
 * builds a new BaseStatSet from the party on every call.
 */
package com.ellazo.seldavex.misc.classes.team_builder;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import stats.BaseStatSet;

import java.util.UUID;

public class Team
{
    public String teamId;
    public TeamParty teamParty;
    private String mTeamName;
    private int mVersionGroupId;
    private int mVersionId;

    public Team()
    {
        // A random UUID string; TeamManager matches teams by equality of this string when saving,
        // finding or removing them.
        this.teamId = UUID.randomUUID().toString();
        mVersionGroupId = 0;
        mVersionId = 0;

        PokemonViewHelper appHelper = PokemonViewHelper.get();

        // Setup default name.
        mTeamName = appHelper.getStringRes(R.string.team_builder_team_name);

        // Setup team party.
        this.teamParty = new TeamParty();
    }

    public BaseStatSet getTeamBaseStatSet()
    {
        return new BaseStatSet(teamParty);
    }

    public String getTeamName()
    {
        return mTeamName;
    }

    public int getVersionGroupId()
    {
        return mVersionGroupId;
    }

    public int getVersionId()
    {
        return mVersionId;
    }

    public boolean isDefault()
    {
        return teamParty.isEmpty();
    }

    public void setTeamName(String teamName)
    {
        mTeamName = teamName;
    }

    public void setVersionGroupId(int versionGroupId)
    {
        mVersionGroupId = versionGroupId;
    }

    public void setVersionId(int versionId)
    {
        mVersionId = versionId;
    }

}
