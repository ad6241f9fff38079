/*
 * Builds a bottom-sheet chooser offering options 99, 1, 2 and 3, each drawn by DamageClassManager,
 * and shows the current class as one view inside the caller's container. Clicking the container
 * goes through a ClickActionListener that carries this picker. Clicking an option's text goes
 * through a DispatchClickListener that carries this picker and the option id. Subclasses implement
 * onSelected to receive a chosen value.
 */
package ui.dex.pickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.DispatchClickListener;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import app.dex.ui.ClickActionListener;

import damageclass.DamageClassManager;

public abstract class DamageClassPicker
{
    public static int lastSelected;
    public final LinearLayout container;
    public final Context context;
    public int selectedClass;
    public final BottomSheetDialog sheet;
    public final DamageClassManager styler;

    /**
     * The constructor builds the bottom sheet and shows the current class in the container. The
     * container click (ClickActionListener 15) casts this to MoveCategoryPicker, the only
     * subclass.
     */
    public DamageClassPicker(int damageClass, Context context, LinearLayout container)
    {
        // The styler must be initialised before any createLayoutParams or createDamageClassView
        // call below.
        this.styler = DamageClassManager.getInstance(context);
        this.styler.init();
        this.context = context;
        PokemonViewHelper helper = PokemonViewHelper.get();
        this.container = container;
        View sheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_damage_class_picker, null);
        LinearLayout optionsContainer = (LinearLayout) sheetView.findViewById(R.id.bottom_sheet_damage_class_picker_container);
        // Option 99 gets unweighted params, while options 1 to 3 share one weighted params object,
        // so they split the remaining width.
        LinearLayout.LayoutParams weightedParams = this.styler.createLayoutParams(true);
        optionsContainer.addView(createOption(99), this.styler.createLayoutParams(false));
        optionsContainer.addView(createOption(1), weightedParams);
        optionsContainer.addView(createOption(2), weightedParams);
        optionsContainer.addView(createOption(3), weightedParams);
        // Only the title colour and the options background change with dark mode; both branches
        // use the same corner radius.
        if (AppSettings.isDarkMode()) {
            TextView titleView = (TextView) sheetView.findViewById(R.id.bottom_sheet_damage_class_picker_title);
            titleView.setTextColor(helper.getColor(R.color.white_alpha80));
            helper.setViewDrawable(optionsContainer, helper.getColor(R.color.dark_primary_dark_lighter), 7, R.dimen.corner_radius_24, 0);
        } else {
            helper.setViewDrawable(optionsContainer, helper.getColor(R.color.white), 7, R.dimen.corner_radius_24, 0);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(sheetView);
        PokemonViewHelper.get().bottomSheetBehaviorSetup(dialog, sheetView, false);
        this.sheet = dialog;
        // A class of 0 is shown as option 99
        if (damageClass == 0) {
            selectedClass = 99;
        } else {
            selectedClass = damageClass;
        }
        // Clearing first leaves exactly one class view in the container, even if it already held
        // children.
        container.removeAllViews();
        container.addView(this.styler.createDamageClassView(context, selectedClass), this.styler.createLayoutParams(false));
        container.setOnClickListener(new ClickActionListener(this, 15));
    }

    /**
     * Each option's click handler is attached to its text view, so taps elsewhere on the option
     * view do not reach the listener with code 3.
     */
    public final View createOption(int optionId)
    {
        View optionView = this.styler.createDamageClassView(this.context, optionId);
        AppCompatTextView arrowView = (AppCompatTextView) optionView.findViewById(R.id.view_damage_class_text);
        arrowView.setOnClickListener(new DispatchClickListener(this, optionId, 3));
        return optionView;
    }

    /**
     * Receives the chosen value; each subclass decides whether to update selectedClass or the
     * container view.
     */
    public abstract void onSelected(int selectedValue);
}
