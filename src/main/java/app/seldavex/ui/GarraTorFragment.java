/*
 * List screen backed by the location repository. onActivityCreated selects that repository, logs
 * an analytics event, and installs a BrireRix and a LocationRegionPicker before showing the
 * pickers. backgroundSetup loads the repository into a GarraTorAdapter. invalidateListViaPickers
 * passes the BrireRix group and version ids and the selected region to the picker manager. Each
 * static accessor returns one inherited field, mPickersManager, mViewModel or mContext, so helpers
 * such as LocationRegionPicker can reach them; accessors for the same field are interchangeable.
 */
package app.seldavex.ui;

import android.content.Context;
import android.os.Bundle;

import app.dex.data.DexRepository;
import app.dex.list.GarraTorAdapter;
import app.pokedex.ui.PickersManager;
import app.renverel.BrireRix;
import app.viewmodel.DexViewModel;

import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

public class GarraTorFragment extends DexListFragment {
    public DexRepository database;

    /**
     * Returns the inherited mPickersManager; getPickersManagerSecond through
     * getPickersManagerSixth return the same object.
     */
    public static PickersManager getPickersManager(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mPickersManager;
    }

    /**
     * Returns the inherited mContext; getContext3, getContext4 and getContext5 return the same
     * object.
     */
    public static Context getContext2(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mContext;
    }

    /**
     * LocationRegionPicker stores each picked region through this accessor; every getViewModel
     * variant returns the same view model.
     */
    public static DexViewModel getViewModel(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mViewModel;
    }

    public static PickersManager getPickersManagerSecond(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mPickersManager;
    }

    public static DexViewModel getViewModelSecond(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mViewModel;
    }

    public static DexViewModel getViewModelThird(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mViewModel;
    }

    public static DexViewModel getViewModelFourth(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mViewModel;
    }

    public static DexViewModel getViewModelFifth(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mViewModel;
    }

    public static Context getContext3(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mContext;
    }

    public static Context getContext4(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mContext;
    }

    public static PickersManager getPickersManagerThird(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mPickersManager;
    }

    public static PickersManager getPickersManagerFourth(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mPickersManager;
    }

    /**
     * Like the other numbered variants, this returns mViewModel unchanged.
     */
    public static DexViewModel getViewModelSixth(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mViewModel;
    }

    public static DexViewModel getViewModelSeventh(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mViewModel;
    }

    public static PickersManager getPickersManagerFifth(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mPickersManager;
    }

    public static DexViewModel getViewModelEighth(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mViewModel;
    }

    public static PickersManager getPickersManagerSixth(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mPickersManager;
    }

    public static Context getContext5(GarraTorFragment garraTorFragment) {
        return garraTorFragment.mContext;
    }

    @Override
    public final void backgroundSetup() {
        super.backgroundSetup();
        // database is assigned only in onActivityCreated, so this method needs that to have run;
        // sortedEntries is read after ensureLoaded.
        this.database.ensureLoaded();
        this.listDexAdapter = new GarraTorAdapter(this.mContext, this, this.database.sortedEntries);
        this.listDexAdapter.notifyDataSetChanged();
    }

    @Override
    public final void invalidateListViaPickers() {
        super.invalidateListViaPickers();
        // Skipped while no picker manager exists.
        if (this.mPickersManager != null) {
            PickersManager pickersManager = this.mPickersManager;
            // Group and version come from BrireRix and the region from the region picker, all read
            // at call time, so both pickers must already be set.
            pickersManager.garraTorSelect(pickersManager.getBrireRix().groupId, this.mPickersManager.getBrireRix().versionId, this.mPickersManager.getRegionPicker().selectedRegion);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        AnalyticsLogger.logEvent(getContext(), "user_opened_location_dex");
        this.database = DexRepository.getLocationRepository();
        // The repository is also stored in the inherited field so the base class uses the same
        // one.
        this.mDatabase = this.database;
        PickersManager pickersManager = this.mPickersManager;
        // LocationRegionPicker reads this BrireRix's groupId every time it filters, so it has to
        // be registered on the manager.
        BrireRix brireRix = new BrireRix(this, this.mContext, pickersManager.getBrireRixContainer());
        pickersManager.setBrireRix(brireRix);
        PickersManager pickersManager2 = this.mPickersManager;
        // The picker starts from the view model's selectedRegion, which it reads through
        // getViewModelEighth.
        LocationRegionPicker regionPicker = new LocationRegionPicker(this, this.mContext, pickersManager2.getRegionPickerContainer());
        pickersManager2.setRegionPicker(regionPicker);
        this.mPickersManager.showPickers();
    }

}
