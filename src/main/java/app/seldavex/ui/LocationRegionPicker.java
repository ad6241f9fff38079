/*
 * Region picker for the location list screen, starting from the fragment's stored selectedRegion.
 * Each selection records the region, logs it unless it is 0, and replaces the header view. It then
 * saves the region to the view model and, if the list adapter exists, refilters locations by the
 * BrireRix group id and the new region.
 */
package app.seldavex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.dex.list.GarraTorAdapter;
import app.region.RegionPicker;

import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

public final class LocationRegionPicker extends RegionPicker {
    public boolean hasSelection;
    public final GarraTorFragment parentFragment;

    public LocationRegionPicker(GarraTorFragment garraTorFragment, Context context, LinearLayout linearLayout) {
        super(GarraTorFragment.getViewModelEighth(garraTorFragment).selectedRegion, context, linearLayout);
        this.parentFragment = garraTorFragment;
    }

    @Override // app.region.RegionPicker
    public final void onRegionSelected(int i) {
        this.selectedRegion = i;
        // Region 0 is not logged; picking 3, for example, logs region_selected with region_id "3".
        if (i != 0) {
            String str = "region_id";
            int regionId = this.selectedRegion;
            Bundle bundle = new Bundle();
            String str2 = String.valueOf(regionId);
            bundle.putString(str, str2);
            AnalyticsLogger.logEvent(context, "region_selected", bundle);
        }
        // The old header view is removed so the container holds exactly one region view.
        container.removeAllViews();

        View v = pickerData.createRegionView(context, i);
        ViewGroup.LayoutParams lp = pickerData.createLayoutParams(false);
        container.addView(v, lp);
        GarraTorFragment f = this.parentFragment;
        GarraTorFragment.getViewModel(f).selectedRegion = i;
        // No adapter exists before backgroundSetup; the choice is still kept in the view model for
        // later.
        if (f.listDexAdapter == null) {
            return;
        }
        GarraTorAdapter locAdapter = (GarraTorAdapter) f.listDexAdapter;
        // The group id is read from the manager's BrireRix now, so a BrireRix must have been set.
        locAdapter.filterLocations(GarraTorFragment.getPickersManagerSecond(f).getBrireRix().groupId, i);
    }
}
