/*
 * Runs deferred work for many unrelated screens through one Callback, and the integer kind picks
 * the branch. Each branch casts target to the type it expects and acts on it. Branches build the
 * dex list adapters, start a billing product query, rebuild the teams adapter, update the consent
 * screen, back up the user profile to Firebase, and load details and encounter data for entry
 * screens. The caller must pair kind and target correctly, because no branch checks the type
 * before casting. Several branches pass follow-up work to further kinded callbacks such as
 * DispatchTask, MultiplexCallback and NoConsentClickListener.
 */
package app.dex.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;

import app.dex.list.DexHeaderAdapter;
import app.dex.list.DexListAdapter;
import app.dex.list.TeamBuilderAdapter;
import app.dex.ui2.DexEntryInfoFragment;
import app.dex.ui2.DexEntryMoreFragment;
import app.dispatch.DispatchTask;
import app.billing.BillingHolder;
import app.main.NoConsentClickListener;
import app.pokedex.PokemonDatabase;
import app.tasks.MultiplexCallback;
import app.renverel.RenveRelFragment;
import app.renverel.TeamsListFragment;
import app.ui.BaseStatsBars;
import app.ui.callbacks.ProUpgradeClickListener;
import callbacks.Callback;
import consent.ConsentReader;
import app.location.LocationData;
import flags.AppFlags;
import onboarding.OnboardingFragment;
import profile.ProfileBottomSheet;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.ProUpgradeActivity;
import com.ellazo.seldavex.activities.main.NoConsentActivity;
import com.ellazo.seldavex.misc.classes.seldavex_voice.TtsController;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.user.UserProfile;
import com.ellazo.seldavex.misc.services.DataBackupJobService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback that runs one of several actions, chosen by its kind, on the given target.
 */
public final class DeferredAction implements Callback {
    public final int kind;
    /**
     * The target types by kind are: 0 a StartupTask, 1 ProUpgradeActivity, 2 RenveRelFragment, 3
     * TeamsListFragment, 4 NoConsentActivity, 5 TtsController, 7 the top-level DexListFragment, 8
     * OnboardingFragment, 9 DataBackupJobService, 10 ProfileBottomSheet, 11 DexEntryInfoFragment,
     * 12 BaseStatsBars and 13 DexEntryMoreFragment. Kind 6 ignores target.
     */
    public final Object target;

    public DeferredAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void runCallback() {
        // Kinds 0 to 13 are matched explicitly. Any other value falls to default, which treats the
        // target as the Moves tab DexListFragment.
        switch (kind) {
            case 0: {
                // Kind 0 receives the StartupTask rather than the fragment, so the DexFragment is
                // reached through that task's target field.
                DexFragment outer = (DexFragment) ((StartupTask) target).target;
                FragmentActivity activity = outer.activity;
                // The list adapter starts from an empty list. ensureLoaded runs last, after both
                // adapters and the ConcatAdapter have been assigned.
                ArrayList list = new ArrayList<>();
                outer.dexAdapter = new DexListAdapter(activity, list, outer.self);
                outer.pickerAdapter = new DexHeaderAdapter(activity, outer.self);
                Context context = outer.pickerAdapter.context;
                String key = context.getString(R.string.settings_key_national_dex_mode);
                // hasPendingUpdate takes the stored national dex mode setting, and is false when
                // the key is unset.
                outer.hasPendingUpdate = UserDataManager.get().getPref(context).getBoolean(key, false);
                // The ConcatAdapter places the picker header rows ahead of the dex rows in one
                // adapter. It is stored in the field named layoutManager.
                outer.layoutManager = new ConcatAdapter(outer.pickerAdapter, outer.dexAdapter);
                outer.listLoader.ensureLoaded();
                break;
            }
            case 1: {
                ProUpgradeActivity upgradeActivity = (ProUpgradeActivity) target;
                int defaultCode = ProUpgradeActivity.DEFAULT_CODE;
                final var manager = BillingHolder.manager;
                // The shared billing manager is pointed at this screen's activity before anything
                // else in this branch.
                manager.activity = upgradeActivity.activity;

                // If either product is marked pending, only the pending-restart state is shown.
                // Neither the product query nor the button listener is set up.
                if (AppFlags.getProductForKey("seldavex_pro_upgrade").pending || AppFlags.getProductForKey("seldavex_play_pass").pending) {
                    upgradeActivity.showPendingRestart();
                } else {
                    final var billingClient = manager.billingClient;
                    // Without a billing client the product query is skipped, but the upgrade
                    // button still gets its listener below.
                    if (billingClient != null) {
                        // every queried product is an in-app product
                        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("seldavex_pro_upgrade").setProductType("inapp").build();
                        // DispatchTask with kind 7 receives the query result.
                        billingClient.queryProductDetailsAsync(
                                QueryProductDetailsParams.newBuilder().setProductList(List.of(product)).build(),
                                new DispatchTask(upgradeActivity, 7));
                    }
                    final var upgradeButton = upgradeActivity.upgradeButton;
                    if (upgradeButton != null) {
                        upgradeButton.setOnClickListener(new ProUpgradeClickListener(upgradeActivity, 0));
                    }
                }
                break;
            }
            case 2: {
                RenveRelFragment editorFragment = (RenveRelFragment) target;
                if (editorFragment.getView() != null) {
                    editorFragment.fillParty(editorFragment.getView());
                }
                break;
            }
            case 3: {
                TeamsListFragment listFragment = (TeamsListFragment) target;
                TeamManager teamManager = TeamManager.getInstance();
                teamManager.validate(listFragment.context);
                ArrayList<Team> teams = teamManager.getUserTeams();
                listFragment.teamsStore = new TeamBuilderAdapter(
                        listFragment.context,
                        listFragment.activity,
                        teams
                );
                break;
            }
            case 4: {
                NoConsentActivity consentActivity = (NoConsentActivity) target;
                int defaultFlag = NoConsentActivity.defaultFlag;
                // The screen changes only when ads can be shown. It then switches to a thank-you
                // title with a check badge, hides the retake button, and turns the call-to-action
                // into a restart button.
                if (ConsentReader.canShowAnyAds()) {
                    TextView title = consentActivity.findViewById(R.id.activity_no_consent_title);
                    TextView description = consentActivity.findViewById(R.id.activity_no_consent_description);
                    MaterialButton callToAction = consentActivity.findViewById(R.id.activity_no_consent_call_to_action_button);
                    MaterialButton retakeForm = consentActivity.findViewById(R.id.activity_no_consent_retake_form_button);

                    title.setText(R.string.general_thanks_trainer);
                    Drawable badge = AppCompatResources.getDrawable(consentActivity.activityRef, R.drawable.ic_circle_check);
                    title.setCompoundDrawablesRelativeWithIntrinsicBounds(badge, null, null, null);
                    description.setText(R.string.general_thanks_trainer_consent);
                    retakeForm.setVisibility(View.GONE);
                    callToAction.setText(R.string.general_restart_seldavex);
                    callToAction.setIcon(null);
                    // NoConsentClickListener kind 2 handles the tap on the restart button.
                    callToAction.setOnClickListener(new NoConsentClickListener(consentActivity, 2));
                }
                break;
            }
            case 5: {
                TtsController.onSettingsChanged((TtsController) target);
                break;
            }
            case 6: {
                // AppProcess starts TrueTime itself, in onCreate.
                break;
            }
            case 7: {
                DexListFragment dexFragment = (DexListFragment) target;
                dexFragment.backgroundSetup();
                break;
            }
            case 8: {
                OnboardingFragment onboardingFragment = (OnboardingFragment) target;
                onboardingFragment.requestConsent();
                break;
            }
            case 9: {
                final var dataBackupJobService = (DataBackupJobService) target;
                int jobId = DataBackupJobService.jobId;
                final var appCtx = dataBackupJobService.getApplicationContext();
                // With a signed-in user, the profile is written under users, then the user's uid,
                // then user_data, and MultiplexCallback kind 14 receives completion. With no user,
                // the job ends at once, and true in jobFinished asks JobScheduler to reschedule
                // it.
                final var signedInUser = FirebaseAuth.getInstance().getCurrentUser();

                if (signedInUser != null) {
                    final var userProfile = new UserProfile(appCtx);
                    final var backupDb = FirebaseDatabase.getInstance().getReference();
                    backupDb
                            .child("users")
                            .child(signedInUser.getUid())
                            .child("user_data")
                            .setValue(userProfile)
                            .addOnCompleteListener(
                                    new MultiplexCallback(dataBackupJobService, 14)
                            );
                } else {
                    dataBackupJobService.jobFinished(
                            dataBackupJobService.params,
                            true
                    );
                }
                break;
            }
            case 10: {
                ProfileBottomSheet.openImportDocument((ProfileBottomSheet) target);
                break;
            }
            case 11: {
                final var entryInfoFragment = (DexEntryInfoFragment) target;
                // Details and species loads run for every entry, before the version-group check
                // below.
                entryInfoFragment.dexData.loadPokemonDetails(entryInfoFragment.pokemonInfo);
                entryInfoFragment.dexData.loadSpeciesDetails(entryInfoFragment.pokemonInfo);
                final var formVariantsDataSource = entryInfoFragment.dexData.dataSource;
                final var pokeInfo = entryInfoFragment.pokemonInfo;
                // Encounters are read only for special version groups, the ones the location dex
                // covers. They are read at most once per sprite set, guarded by encountersLoaded.
                if (entryInfoFragment.isSpecialVersionGroup()) {
                    if (pokeInfo != null && !pokeInfo.spriteSet.encountersLoaded) {
                        try {
                            // Mega and alternate forms name the asset by formId, all others by
                            // speciesId. For example, speciesId 25 with neither flag reads
                            // database/encounter-info/25.json.
                            String fileName = (pokeInfo.isMegaForm || pokeInfo.isAltForm) ? "" + pokeInfo.formId : "" + pokeInfo.speciesId;
                            // If the asset is missing, encountersLoaded stays false, so a later
                            // run checks again.
                            if (formVariantsDataSource.assetFileExist("database/encounter-info/" + fileName + ".json")) {
                                final var jsonObject = pokeInfo.isMegaForm || pokeInfo.isAltForm ?
                                        formVariantsDataSource.readDatabaseAsset("database/encounter-info/" + pokeInfo.formId + ".json") :
                                        formVariantsDataSource.readDatabaseAsset("database/encounter-info/" + pokeInfo.speciesId + ".json");
                                if (jsonObject != null) {
                                    final var encounterArray = jsonObject.getJSONArray("encounter_info");

                                    int size = encounterArray.length();

                                    // The tags list is created once, and parsed locations are
                                    // appended to whatever it already holds.
                                    if (pokeInfo.tags == null) pokeInfo.tags = new ArrayList<>();

                                    for (int i = 0; i < size; i++) {
                                        try {
                                            ArrayList<LocationData> locations = pokeInfo.tags;

                                            if (locations == null) continue;

                                            JSONObject encounterObj = encounterArray.getJSONObject(i);

                                            locations.add(new LocationData(encounterObj));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // A malformed entry stops the loop. Entries parsed
                                            // before it stay in tags, and encountersLoaded is
                                            // still set to true below.
                                            break;
                                        }
                                    }

                                    pokeInfo.spriteSet.encountersLoaded = true;
                                }
                            }
                        } catch (JSONException e) {
                            // Reaching this point, for example when the encounter_info key is
                            // missing, leaves encountersLoaded false.
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case 12: {
                final var barsView = (BaseStatsBars) target;
                barsView.render(1);
                break;
            }
            case 13: {
                final var moreFragment = (DexEntryMoreFragment) target;
                moreFragment.database.loadPokemonDetails(moreFragment.entry);
                moreFragment.database.loadSpeciesDetails(moreFragment.entry);
                break;
            }
            default: {
                // The default branch uses the app.dex.ui2 DexListFragment, not the top-level class
                // cast in kind 7. It fetches the database singleton through that fragment's
                // context.
                final var pageFragment = (app.dex.ui2.DexListFragment) target;
                final var repository = PokemonDatabase.getInstance(pageFragment.context);
                repository.loadPokemonDetails(pageFragment.pokemon);
                repository.loadSpeciesDetails(pageFragment.pokemon);
                break;
            }
        }
    }
}
