/*
 * Builds a bottom sheet of region options 0 to 9 and shows the starting region in the given
 * container. Each option's click dispatches its region with kind 6, and a tap on the container
 * goes to ClickActionListener with kind 20. selectRegion forwards to the subclass's
 * onRegionSelected, which decides what a choice does.
 */
package app.region;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.DispatchClickListener;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import app.dex.ui.ClickActionListener;
import app.dralevo.PickerData;

/**
 * Region filter: a bottom sheet listing "all regions" (0) and regions 1 to 9, with the current
 * region shown in the container. Modelled on DamageClassPicker.
 */
public abstract class RegionPicker {
    public static int lastRegion;
    public int selectedRegion;
    public final Context context;
    public final LinearLayout container;
    public final PickerData pickerData = PickerData.getRegion();
    public final BottomSheetDialog sheet;

    public RegionPicker(int initialRegion, Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        this.selectedRegion = initialRegion;
        PokemonViewHelper helper = PokemonViewHelper.get();
        LinearLayout options = new LinearLayout(context);
        options.setOrientation(LinearLayout.VERTICAL);
        int padding = helper.getDimension(R.dimen.standard_margin_half);
        options.setPadding(padding, padding, padding, padding);
        // Ten options are built; only region 0 gets layout params with a false flag, and every
        // other region gets true.
        for (int region = 0; region <= 9; region++) {
            View option = pickerData.createRegionView(context, region);
            option.setOnClickListener(new DispatchClickListener(this, region, 6));
            options.addView(option, pickerData.createLayoutParams(region != 0));
        }
        // The sheet's background depends on whether dark mode is on.
        int background = AppSettings.isDarkMode() ? helper.getColor(R.color.dark_primary_dark_lighter) : helper.getColor(R.color.white);
        helper.setViewDrawable(options, background, 7, R.dimen.corner_radius_24, 0);
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(options);
        helper.bottomSheetBehaviorSetup(dialog, options, false);
        this.sheet = dialog;
        // Clearing first keeps rebuilds from stacking region views in the container.
        container.removeAllViews();
        container.addView(pickerData.createRegionView(context, initialRegion), pickerData.createLayoutParams(false));
        container.setOnClickListener(new ClickActionListener(this, 20));
    }

    /**
     * Nothing here changes selectedRegion; that is left to onRegionSelected.
     */
    public void selectRegion(int region) {
        onRegionSelected(region);
    }

    public abstract void onRegionSelected(int region);
}
