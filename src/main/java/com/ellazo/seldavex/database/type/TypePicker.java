package com.ellazo.seldavex.database.type;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import app.dex.ui.ClickActionListener;

/**
 * Allows the user to select a Type via a bottom sheet dialog
 */
public abstract class TypePicker {
    /**
     * Shared by every TypePicker instance, not per picker. 0 means nothing is remembered (see
     * forgetBeforeItem).
     */
    public static int BEFORE_ITEM_TYPE;

    // Variables
    private final PokemonViewHelper mAppHelper;
    /**
     * Never 0 after construction, because 0 is turned into 99. select() can later set any value,
     * including 0.
     */
    public int currentType;
    protected final BottomSheetDialog typePickerBottomSheet;
    protected final LinearLayout typePickerContainer;
    protected final TypeManager typeDB;
    private final Context mContext;

    /**
     * Custom constructor
     *
     * @param type            The current type that's shown in this view's dialog
     * @param context         The context used by this method's parent
     * @param adventTypeLayout The parent view that this method builds a dialog for
     */
    public TypePicker(int type, Context context, LinearLayout adventTypeLayout) {
        // Initialize variables
        typeDB = TypeManager.getInstance(context);
        // The manager must be initialized before the sheet is built two lines down, since building
        // it creates a type view for every entry.
        typeDB.ensureLoaded();
        mContext = context;
        mAppHelper = PokemonViewHelper.get();
        typePickerContainer = adventTypeLayout;
        // Runs before currentType is set and needs mContext, mAppHelper and typeDB, so those
        // assignments must stay above it. The sheet is built only once, here.
        typePickerBottomSheet = getBottomSheetDialog();

        // Set initial variable values (0 falls back to 99)
        if (type == 0) {
            // 99 is also the first entry in the sheet, and select() skips logging for it.
            currentType = 99;
        } else {
            currentType = type;
        }

        // Setup and show the initial headView for this class
        initializePickerContainer(adventTypeLayout);

        // Setup the container's onClick behavior
        adventTypeLayout.setOnClickListener(new ClickActionListener(this, 6));
    }

    /**
     * Initializes the views that will be used by the bottom sheet dialog
     *
     * @param bottomSheetLayout The main container layout that this method inflates views into
     */
    public void buildBottomSheetLayout(LinearLayout bottomSheetLayout) {
        LinearLayout.LayoutParams equalParams = typeDB.createLayoutParams(true);
        // The 99 entry goes first and gets the non-equal layout params. Every other entry shares
        // one equal-weight params object.
        bottomSheetLayout.addView(getPickerView(99), typeDB.createLayoutParams(false));
        // The 999 entry is added only if TeamBuilderActivity.isActive was true when this picker
        // was constructed. Changing the flag later does not rebuild the sheet.
        if (TeamBuilderActivity.isActive) bottomSheetLayout.addView(getPickerView(999), equalParams);
        bottomSheetLayout.addView(getPickerView(1), equalParams);
        bottomSheetLayout.addView(getPickerView(2), equalParams);
        bottomSheetLayout.addView(getPickerView(3), equalParams);
        bottomSheetLayout.addView(getPickerView(4), equalParams);
        bottomSheetLayout.addView(getPickerView(5), equalParams);
        bottomSheetLayout.addView(getPickerView(6), equalParams);
        bottomSheetLayout.addView(getPickerView(7), equalParams);
        bottomSheetLayout.addView(getPickerView(8), equalParams);
        bottomSheetLayout.addView(getPickerView(9), equalParams);
        bottomSheetLayout.addView(getPickerView(10), equalParams);
        bottomSheetLayout.addView(getPickerView(11), equalParams);
        bottomSheetLayout.addView(getPickerView(12), equalParams);
        bottomSheetLayout.addView(getPickerView(13), equalParams);
        bottomSheetLayout.addView(getPickerView(14), equalParams);
        bottomSheetLayout.addView(getPickerView(15), equalParams);
        bottomSheetLayout.addView(getPickerView(16), equalParams);
        bottomSheetLayout.addView(getPickerView(17), equalParams);
        bottomSheetLayout.addView(getPickerView(18), equalParams);
    }

    /**
     * Dismisses the type picker bottom sheet if it exists
     */
    public void dismissAllDialogs() {
        // Only hides the sheet. It stays built and can be shown again.
        if (typePickerBottomSheet != null) typePickerBottomSheet.dismiss();
    }

    /**
     * Clears the remembered before-item type
     */
    public void forgetBeforeItem() {
        BEFORE_ITEM_TYPE = 0;
    }

    /**
     * Uses the generic layout and title to inflate a new bottom sheet dialog
     *
     * @return A new bottom sheet dialog
     */
    public BottomSheetDialog getBottomSheetDialog() {
        // Inflate the correct layout with title
        View dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_type_picker, null);

        // Init and style layout to be able to fill it in
        LinearLayout bottomSheetLayout = dialogLayout.findViewById(R.id.bottom_sheet_type_picker_container);
        // Called from the constructor, through getBottomSheetDialog. A subclass override therefore
        // runs before the subclass's own fields are initialized.
        buildBottomSheetLayout(bottomSheetLayout);

        // Style the layout depending on the dark mode setting
        if (AppSettings.isDarkMode()) {
            TextView title = dialogLayout.findViewById(R.id.bottom_sheet_type_picker_title);
            title.setTextColor(mAppHelper.getColor(R.color.white_alpha80));
            mAppHelper.setViewDrawable(bottomSheetLayout, mAppHelper.getColor(R.color.dark_primary_dark_lighter), 7, R.dimen.corner_radius_24, 0);
        } else {
            mAppHelper.setViewDrawable(bottomSheetLayout, mAppHelper.getColor(R.color.white), 7, R.dimen.corner_radius_24, 0);
        }

        // Prepare and return the final dialog
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
        bottomSheetDialog.setContentView(dialogLayout);
        // Must come after setContentView. false is passed as the expanded flag.
        PokemonViewHelper.get().bottomSheetBehaviorSetup(bottomSheetDialog, dialogLayout, false);
        return bottomSheetDialog;
    }

    /**
     * Builds a preconfigured TypeView for a given type
     *
     * @param adventType The type to create a TypeView for
     * @return a preconfigured TypeView for your type
     */
    public View getPickerView(int adventType) {
        // Each entry gets its own TypeClickListener bound to that entry's type value.
        View typeHeader = typeDB.createTypeView(mContext, adventType);
        ((MaterialCardView) typeHeader.findViewById(R.id.view_type_root)).setOnClickListener(new TypeClickListener(this, adventType));
        return typeHeader;
    }

    /**
     * Removes any old typeViews from the given layout and adds a new one reflecting the current type
     */
    public void initializePickerContainer(LinearLayout adventTypeLayout) {
        // Clearing first keeps exactly one type view in the container, even when this is called
        // again.
        adventTypeLayout.removeAllViews();
        View currentTypeHeader = typeDB.createTypeView(mContext, currentType);
        adventTypeLayout.addView(currentTypeHeader, typeDB.createLayoutParams(false));
    }

    /**
     * Remembers a type ID as the before-item type
     *
     * @param type the type ID to remember
     */
    public void rememberBeforeItem(int type) {
        // Overwrites any earlier value. There is a single slot shared by all pickers.
        BEFORE_ITEM_TYPE = type;
    }

    /**
     * Saves the current type and updates the view that reflects that new current type
     *
     * @param type The new current type
     */
    public void select(int type) {
        // Save the new current type
        currentType = type;

        // Log the user adding a type
        if (type != 99) {
            // Only runs for types other than 99. The sheet is not dismissed here.
            Bundle params = new Bundle();
            params.putString("type_id", String.valueOf(currentType));
            params.putString("entry_name", typeDB.getTypeName(mContext, currentType));
            AnalyticsLogger.logEvent(mContext, "type_selected", params);
        }

        // Update the type view's UI for the new value
        typePickerContainer.removeAllViews();
        // Same replacement as initializePickerContainer, but always targets the container passed
        // to the constructor.
        typePickerContainer.addView(typeDB.createTypeView(mContext, type), typeDB.createLayoutParams(false));
    }

    // Overrideable Methods

    /**
     * A method that will run when the header view for this typePicker is selected. Since this is different for all cases, it should be overridden
     */
    public abstract void onHeadViewClick();
}
