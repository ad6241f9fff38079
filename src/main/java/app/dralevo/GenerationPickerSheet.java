/*
 * Builds a bottom-sheet picker for generations 0 to 9 and keeps the current choice shown inside a
 * LinearLayout that the caller supplies. The constructor takes the shared generation-mode
 * PickerData and fills the sheet with one button per generation. It styles the sheet for dark or
 * light mode and puts the starting generation's view into the container. Button taps go to a
 * DispatchClickListener and container taps to a ClickActionListener, each holding this object.
 * selectGeneration records a choice and redraws the container, and subclasses supply
 * onGenerationSelected.
 */
package app.dralevo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.dex.ui.ClickActionListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.DispatchClickListener;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

public abstract class GenerationPickerSheet {

    public static int lastGeneration;
    public final PickerData dataSource;
    public final Context context;
    public final BottomSheetDialog sheet;
    public final LinearLayout container;
    /**
     * Currently chosen generation, where 0 is drawn as the all-generations entry; it is set by the
     * constructor and by selectGeneration.
     */
    public int generation;

    public GenerationPickerSheet(int gen, Context caller, LinearLayout result) {

        dataSource = PickerData.getGeneration();
        // ensureLoaded reloads only when the shared map is empty, so later pickers reuse the ten
        // entries already loaded.
        dataSource.ensureLoaded();
        context = caller;
        PokemonViewHelper database = PokemonViewHelper.get();

        container = result;
        View sheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_gen_picker, null);
        LinearLayout content = (LinearLayout) sheetView.findViewById(R.id.bottom_sheet_gen_picker_container);
        addGenerationButtons(content);
        if (AppSettings.isDarkMode()) {
            TextView headerText = sheetView.findViewById(R.id.bottom_sheet_gen_picker_title);
            headerText.setTextColor(database.getColor(R.color.white_alpha80));
            database.setViewDrawable(content, database.getColor(R.color.dark_primary_dark_lighter), 7, R.dimen.corner_radius_24, 0);
        } else {
            database.setViewDrawable(content, database.getColor(R.color.white), 7, R.dimen.corner_radius_24, 0);
        }

        sheet = new BottomSheetDialog(context);
        sheet.setContentView(sheetView);
        database.bottomSheetBehaviorSetup(sheet, sheetView, false);
        generation = gen;
        // The starting view uses the no-margin params, the same ones selectGeneration uses when it
        // redraws the container.
        result.addView(dataSource.createGenerationView(context, gen), dataSource.createLayoutParams(false));

        // What a tap on the container does is decided by ClickActionListener, which receives this
        // sheet and the code 13.
        result.setOnClickListener(new ClickActionListener(this, 13));
    }

    public void addGenerationButtons(LinearLayout content) {

        // One params object with a half top margin is shared by buttons 1 to 9, while button 0,
        // the all-generations entry, comes first and gets params without a margin.
        LinearLayout.LayoutParams params = dataSource.createLayoutParams(true);
        content.addView(createGenButton(0), dataSource.createLayoutParams(false));
        content.addView(createGenButton(1), params);
        content.addView(createGenButton(2), params);
        content.addView(createGenButton(3), params);
        content.addView(createGenButton(4), params);
        content.addView(createGenButton(5), params);
        content.addView(createGenButton(6), params);
        content.addView(createGenButton(7), params);
        content.addView(createGenButton(8), params);
        content.addView(createGenButton(9), params);

    }

    public final View createGenButton(int genID) {
        View view = dataSource.createGenerationView(context, genID);
        AppCompatTextView text = view.findViewById(R.id.view_gen_text);

        // The listener goes on the inner text view, not the outer view, and carries this sheet,
        // the generation number and the code 2.
        DispatchClickListener listener = new DispatchClickListener(this, genID, 2);
        text.setOnClickListener(listener);

        return view;
    }

    public void selectGeneration(int gen) {
        generation = gen;
        // Generation 0 is never logged; picking 4, for example, logs generation_selected with
        // generation_id "4".
        if (gen != 0) {
            Bundle logParams = new Bundle();
            logParams.putString("generation_id", String.valueOf(generation));
            AnalyticsLogger.logEvent(context, "generation_selected", logParams);
        }
        // Clearing first keeps exactly one generation view in the container; this method neither
        // dismisses the sheet nor calls onGenerationSelected.
        container.removeAllViews();
        container.addView(dataSource.createGenerationView(context, gen), dataSource.createLayoutParams(false));
    }

    public abstract void onGenerationSelected();
}
