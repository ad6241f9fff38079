/*
 * List screen for abilities, built on DexListFragment. onActivityCreated chooses the ability
 * repository, shares it through mDatabase and installs a generation picker. backgroundSetup loads
 * that repository and wraps its sorted entries in an AbilityDexAdapter. invalidateListViaPickers
 * reapplies the picker's current generation. The two static accessors expose the inherited view
 * model to AbilityGenerationPicker.
 */
package app.seldavex.ui;

import android.os.Bundle;

import app.dex.data.DexRepository;
import app.dex.list.AbilityDexAdapter;
import app.pokedex.ui.PickersManager;
import app.viewmodel.DexViewModel;

import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

public class AbilityDexFragment extends DexListFragment {

    public DexRepository database;

    public static DexViewModel getViewModel(AbilityDexFragment abilityDexFragment) {
        return abilityDexFragment.mViewModel;
    }

    public static DexViewModel getDexViewModel(AbilityDexFragment abilityDexFragment) {
        return abilityDexFragment.mViewModel;
    }

    @Override
    public final void backgroundSetup() {
        super.backgroundSetup();
        // database is assigned only in onActivityCreated, so this method depends on that having
        // run first; the adapter is built from sortedEntries after ensureLoaded.
        this.database.ensureLoaded();
        this.listDexAdapter = new AbilityDexAdapter(this.mContext, this, this.database.sortedEntries);
        this.listDexAdapter.notifyDataSetChanged();
    }

    @Override
    public final void invalidateListViaPickers() {
        super.invalidateListViaPickers();
        // With no picker manager, nothing is reselected beyond what the superclass did.
        if (this.mPickersManager != null) {
            PickersManager pickersManager = this.mPickersManager;
            pickersManager.abilityDexSelect(pickersManager.getGenerationPicker().generation);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        AnalyticsLogger.logEvent(getContext(), "user_opened_ability_dex");
        this.database = DexRepository.getAbilityRepository();
        // The repository is also stored in the inherited field, so base-class code works with the
        // same one.
        this.mDatabase = this.database;
        PickersManager pickersManager = this.mPickersManager;
        // The constructor reads the view model's selectedGeneration as its starting value and sets
        // variant 0.
        AbilityGenerationPicker draleVo = new AbilityGenerationPicker(this, this.mContext, pickersManager.getGenerationPickerContainer());
        pickersManager.setGenerationPicker(draleVo);
        this.mPickersManager.showPickers();
    }
}
