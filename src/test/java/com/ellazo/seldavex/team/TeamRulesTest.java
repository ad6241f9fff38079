/*
 * Checks the team builder's model directly: party size and slot rules, move-type counts, saving
 * and restoring teams through preferences, and the level input filter. One test also checks the
 * member sheet's Evolve action on a real activity. setUp nulls the singletons of TeamManager and
 * UserDataManager by reflection. As a result, each test starts like a new app launch, and so does
 * a second setUp() call within a test.
 */
package com.ellazo.seldavex.team;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.SpannedString;
import android.view.View;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.team_builder.TeamParty;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.dex.data.DexRepository;
import app.pokedex.ui.RangeInputFilter;

import static org.junit.Assert.*;

/**
 * Rules the team builder jobs (J53-J58) rest on, checked on the model the screens call; the screens themselves
 * are pro-only and stay behind the purchase check (see TeamBuilderGateTest), so the member sheet test grants pro.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a new app start: the process-wide managers begin empty
        for (Class<?> owner : new Class<?>[]{TeamManager.class, UserDataManager.class}) {
            // Nulls each class's private static instance field, so state left by earlier tests is
            // dropped.
            java.lang.reflect.Field field = owner.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void partyHoldsSixReplaceKeepsTheSlotAndEvolveResetsTheAbility() {
        TeamParty party = new TeamParty();
        // Seven adds go into a party of six; the seventh is dropped silently, leaving the count at
        // 6.
        for (int id = 1; id <= 7; id++) {
            party.addTeamPokemon(new TeamPokemon(id, 23));
        }
        assertEquals(6, party.getPartyCount());
        // Replacing slot 2 with species 9 keeps the count at 6 instead of adding a member.
        party.updateTeamPokemon(new TeamPokemon(9, 23), 2);
        assertEquals(6, party.getPartyCount());
        assertEquals(9, party.getTeamPokemon(2).getPokemonId());
        party.getTeamPokemon(0).setAbilityId(65);
        // Evolving slot 0 into species 2 clears the ability set just before, back to 0.
        party.evolveTeamPokemon(0, 2);
        assertEquals(2, party.getTeamPokemon(0).getPokemonId());
        assertEquals(0, party.getTeamPokemon(0).getAbilityId());
        // Index 6 is past the last slot and gives null rather than an exception.
        assertNull(party.getTeamPokemon(6));
    }

    @Test
    public void moveCoverageCountsOnlyDamagingMovesByType() {
        // Move data must be loaded before the party can map move ids to their types.
        DexRepository.getMoveRepository().ensureLoaded();
        TeamParty party = new TeamParty();
        TeamPokemon first = new TeamPokemon(4, 23), second = new TeamPokemon(7, 23);
        first.setMoveSet(new int[]{10, 43, 52, 0});
        second.setMoveSet(new int[]{33, 55, 0, 0});
        party.addTeamPokemon(first);
        party.addTeamPokemon(second);
        // Five nonzero move ids yield counts summing to 4 across three type keys, so one move adds
        // nothing; zero ids are empty move slots.
        android.util.SparseIntArray types = party.getMoveTypes();
        assertEquals(3, types.size());
        assertEquals(2, types.get(1));
        assertEquals(1, types.get(10));
        assertEquals(1, types.get(11));
    }

    @Test
    public void teamsAreSavedAndRestoredButAnEmptyNewTeamIsNotStored() throws Exception {
        TeamManager manager = TeamManager.getInstance();
        manager.setup(app);
        // A new Team with no name, game or members goes through save, and the stored list stays
        // empty.
        manager.currentTeam = new Team();
        manager.saveTeamsData(app);
        assertTrue(manager.getUserTeams().isEmpty());

        Team team = new Team();
        team.setTeamName("Rain");
        team.setVersionGroupId(23);
        team.setVersionId(38);
        TeamPokemon member = new TeamPokemon(7, 23);
        // Water Gun comes first and Tackle second, so the restored order can be checked at index
        // 0.
        member.setMoveSet(new int[]{55, 33, 0, 0});
        member.setNickname("Sq");
        team.teamParty.addTeamPokemon(member);
        manager.currentTeam = team;
        manager.saveTeamsData(app);
        SharedPreferences pref = UserDataManager.get().getPref(app);
        assertNotNull(pref.getString(app.getString(R.string.settings_key_user_teams_array), null));

        // Calling setUp() again drops both singletons, so the restored team can only come from the
        // saved preference string.
        setUp();
        TeamManager.getInstance().setup(app);
        Team restored = TeamManager.getInstance().getTeam(team.teamId);
        assertEquals("Rain", restored.getTeamName());
        assertEquals(38, restored.getVersionId());
        TeamPokemon back = restored.teamParty.getTeamPokemon(0);
        assertEquals("Sq", back.getNickname());
        assertEquals(55, back.getMoveSet()[0]);
        assertEquals(23, back.getVersionGroupId());
    }

    @Test
    public void rangeFilterKeepsLevelBetweenOneAndHundred() {
        RangeInputFilter level = new RangeInputFilter(1, 100);
        // InputFilter returns null to accept and "" to reject. Typing 0 after "10" gives 100,
        // inside 1..100, while typing 1 gives 101 and is rejected.
        assertNull(level.filter("0", 0, 1, new SpannedString("10"), 2, 2));
        assertEquals("", level.filter("1", 0, 1, new SpannedString("10"), 2, 2));
        // A lone 0 is below the minimum of 1 and is rejected; a lone 5 is accepted.
        assertEquals("", level.filter("0", 0, 1, new SpannedString(""), 0, 0));
        assertNull(level.filter("5", 0, 1, new SpannedString(""), 0, 0));
    }

    @Test
    public void memberSheetOffersEvolveOnlyBeforeTheFinalStage() throws Exception {
        // The team builder activity finishes for users who are not pro, so pro is granted first.
        TeamHost.grantPro();
        Team team = new Team();
        team.setVersionGroupId(23);
        team.teamParty.addTeamPokemon(new TeamPokemon(2, 23));
        team.teamParty.addTeamPokemon(new TeamPokemon(3, 23));
        TeamManager.getInstance().currentTeam = team;
        // A static value read when the activity starts; it is set back to 1 at the end, the value
        // TeamHost also sets before each test.
        TeamBuilderActivity.currentFragment = 3;
        View root = Robolectric.buildActivity(TeamBuilderActivity.class).setup().get().getWindow().getDecorView();
        for (String name : new String[]{"Ivysaur", "Venusaur"}) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            View slot = found.get(0);
            while (!slot.hasOnClickListeners()) slot = (View) slot.getParent();
            slot.performClick();
            View evolve = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_team_pokemon_actions_evolve);
            // Ivysaur can still evolve, so its sheet shows Evolve; for Venusaur the button is
            // gone.
            assertEquals(name, name.equals("Ivysaur") ? View.VISIBLE : View.GONE, evolve.getVisibility());
        }
        TeamBuilderActivity.currentFragment = 1;
    }
}
