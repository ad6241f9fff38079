package com.ellazo.seldavex.dialogs.bottom_sheets.base;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

import java.util.ArrayList;

import app.pokedex.PokemonDetails;

/**
 * Base class for creating bottom sheet dialogs
 */
public abstract class BottomSheetBase extends BottomSheetDialog implements View.OnClickListener, View.OnLongClickListener {
    // Constants
    protected static final String BLANK = "-";

    // Variables
    protected final PokemonViewHelper appHelper;
    protected final Context context;
    protected PokemonDetails pokemon;
    /**
     * Only the id-and-Pokémon constructor sets this. The other two leave it at 0.
     */
    protected int id;
    /**
     * Passed to bottomSheetBehaviorSetup on every show.
     */
    private final boolean mExpanded;
    protected View bottomSheetLayout;

    /**
     * Constructor with an id and a Pokémon; the dialog is not expanded
     */
    public BottomSheetBase(Context context, int id, PokemonDetails pokemon) {
        super(context);
        this.context = context;
        appHelper = PokemonViewHelper.get();
        this.pokemon = pokemon;
        this.id = id;
        mExpanded = false;
    }

    /**
     * Constructor with a Pokémon; the dialog is expanded
     */
    public BottomSheetBase(Context context, PokemonDetails pokemon) {
        super(context);
        this.context = context;
        appHelper = PokemonViewHelper.get();
        this.pokemon = pokemon;
        mExpanded = true;
    }

    /**
     * Constructor without a Pokémon
     */
    public BottomSheetBase(Context context, boolean expanded) {
        super(context);
        this.context = context;
        appHelper = PokemonViewHelper.get();
        mExpanded = expanded;
    }

    /**
     * Dismisses every dialog in the list that is currently showing
     *
     * @param array A list of objects that are of the BottomSheetBase class
     */
    public static void dismissDialogArray(ArrayList<BottomSheetBase> array) {
        // A null list is a no-op. Null entries and dialogs that are not showing are skipped.
        if (array != null) {
            for (BottomSheetBase dialog : array) {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    // ABSTRACT / OVERRIDABLE METHODS
    public void buildBottomSheetLayout() {
        // Subclasses must assign bottomSheetLayout before calling this.
        setContentView(bottomSheetLayout);
    }

    public void launch() {
        AnalyticsLogger.logEvent(context, "user_checked_whats_new");
        // A null view skips hiding the keyboard.
        onClick(null);
    }

    @Override
    public void onClick(View view) {
        // The layout is built on the first show only. Later shows reuse it but rerun the behavior
        // setup.
        if (bottomSheetLayout == null) buildBottomSheetLayout();
        appHelper.bottomSheetBehaviorSetup(this, bottomSheetLayout, mExpanded);
        if (view != null) appHelper.hideKeyboard(view);
        show();
    }

    @Override
    public boolean onLongClick(View view) {
        onClick(view);
        // Returning true consumes the long click, so no normal click follows.
        return true;
    }
}
