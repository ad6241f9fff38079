/*
 * Move list screen with three pickers: generation (an AbilityGenerationPicker in variant 1), type
 * (a TypePicker in variant 2) and damage class (a MoveCategoryPicker). onActivityCreated chooses
 * the move repository and installs the pickers. backgroundSetup builds a MoveDexAdapter from the
 * loaded entries. invalidateListViaPickers hands the current values of all three pickers to the
 * picker manager. Each static accessor returns mViewModel or mPickersManager, so the picker
 * classes can read the view model and each other's selections.
 */
package app.seldavex.ui;

import android.os.Bundle;

import app.dex.data.DexRepository;
import app.dex.list.MoveDexAdapter;
import app.pokedex.ui.PickersManager;
import app.viewmodel.DexViewModel;

import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

public class MoveDexFragment extends DexListFragment {
    public DexRepository database;

    /**
     * TypePicker's move constructor reads the initial selectedType through this accessor.
     */
    public static DexViewModel getViewModelNinth(MoveDexFragment moveDexFragment) {
        return moveDexFragment.mViewModel;
    }

    /**
     * TypePicker writes each new selectedType through this accessor.
     */
    public static DexViewModel getViewModelTenth(MoveDexFragment moveDexFragment) {
        return moveDexFragment.mViewModel;
    }

    /**
     * TypePicker reads the generation picker through this accessor and the damage class picker
     * through getPickersManagerSecond; both return the same manager.
     */
    public static PickersManager getPickersManager(MoveDexFragment moveDexFragment) {
        return moveDexFragment.mPickersManager;
    }

    public static PickersManager getPickersManagerSecond(MoveDexFragment moveDexFragment) {
        return moveDexFragment.mPickersManager;
    }

    public static DexViewModel getViewModelSecond(MoveDexFragment moveDexFragment) {
        return moveDexFragment.mViewModel;
    }

    public static DexViewModel getViewModelThird(MoveDexFragment moveDexFragment) {
        return moveDexFragment.mViewModel;
    }

    /**
     * AbilityGenerationPicker reads the starting selectedGeneration here, and getViewModelFifth is
     * where it writes new picks.
     */
    public static DexViewModel getViewModelFourth(MoveDexFragment moveDexFragment) {
        return moveDexFragment.mViewModel;
    }

    public static DexViewModel getViewModelFifth(MoveDexFragment moveDexFragment) {
        return moveDexFragment.mViewModel;
    }

    /**
     * MoveCategoryPicker reads the generation and type pickers through this accessor and
     * getPickersManagerFourth.
     */
    public static PickersManager getPickersManagerThird(MoveDexFragment moveDexFragment) {
        return moveDexFragment.mPickersManager;
    }

    public static PickersManager getPickersManagerFourth(MoveDexFragment moveDexFragment) {
        return moveDexFragment.mPickersManager;
    }

    /**
     * AbilityGenerationPicker reads the type and damage class pickers through this accessor and
     * getPickersManagerSixth.
     */
    public static PickersManager getPickersManagerFifth(MoveDexFragment moveDexFragment) {
        return moveDexFragment.mPickersManager;
    }

    public static PickersManager getPickersManagerSixth(MoveDexFragment moveDexFragment) {
        return moveDexFragment.mPickersManager;
    }

    @Override
    public final void backgroundSetup() {
        super.backgroundSetup();
        // database is only set in onActivityCreated, so this method depends on that having run
        // first.
        this.database.ensureLoaded();
        this.listDexAdapter = new MoveDexAdapter(this.mContext, this, this.database.sortedEntries);
        this.listDexAdapter.notifyDataSetChanged();
    }

    @Override
    public final void invalidateListViaPickers() {
        super.invalidateListViaPickers();
        // Without a picker manager, the refresh is skipped.
        if (this.mPickersManager != null) {
            PickersManager pickersManager = this.mPickersManager;
            // All three values are read at call time, so each picker must already be set;
            // onActivityCreated sets all three.
            pickersManager.moveDexSelect(pickersManager.getGenerationPicker().generation, this.mPickersManager.getTypePicker().currentType, this.mPickersManager.getDamageClassPicker().selectedClass);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        AnalyticsLogger.logEvent(getContext(), "user_opened_move_dex");
        this.database = DexRepository.getMoveRepository();
        this.mDatabase = this.database;
        PickersManager pickersManager = this.mPickersManager;
        // This constructor sets variant 1, so the sheet uses the default buttons and its
        // selections filter moves.
        AbilityGenerationPicker abilityDexFragment = new AbilityGenerationPicker(this, this.mContext, pickersManager.getGenerationPickerContainer());
        pickersManager.setGenerationPicker(abilityDexFragment);
        PickersManager pickersManager2 = this.mPickersManager;
        // The three-argument constructor gives variant 2, the move-filter branch of TypePicker,
        // starting from the view model's selectedType.
        TypePicker typePickerForMoves = new TypePicker(this, this.mContext, pickersManager2.getTypePickerContainer());
        pickersManager2.setTypePicker(typePickerForMoves);
        PickersManager pickersManager3 = this.mPickersManager;
        // The picker starts from the view model's selectedCategory.
        MoveCategoryPicker categoryPicker = new MoveCategoryPicker(this, this.mContext, pickersManager3.getDamageClassPickerContainer());
        pickersManager3.setDamageClassPicker(categoryPicker);
        this.mPickersManager.showPickers();
    }
}
