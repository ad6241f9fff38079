/*
 * Bottom sheet with two radio groups for choosing a sort field and a sort direction. The
 * constructor loads both choices from user preferences. buildBottomSheetLayout checks the matching
 * buttons and attaches RadioChangeListeners that update sortId and sortOrder as the user taps.
 * sendSortResult logs the choice, saves it, closes the sheet and then runs the callback.
 */
package app.dex.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.dialogs.bottom_sheets.base.BottomSheetBase;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

public final class SortPickerSheet extends BottomSheetBase {

    public final String sortOrderKeyName;
    public final SharedPreferences prefs;
    /**
     * Both fields hold radio button view ids such as R.id.sort_id_number, not positions, so they
     * go straight to RadioGroup.check.
     */
    public int sortId;
    public int sortOrder;
    public final PickerCallback callback;
    public final String sortKeyName;

    public static void sendSortResult(SortPickerSheet sortDialog) {
        final Bundle bundle = new Bundle();
        bundle.putInt(sortDialog.sortOrderKeyName, sortDialog.sortOrder);
        bundle.putInt(sortDialog.sortKeyName, sortDialog.sortId);
        AnalyticsLogger.logEvent(sortDialog.context, "user_performed_sort", bundle);
        if (sortDialog.prefs != null) {
            // Both keys are written with one editor and one apply, so the field and the order are
            // saved together.
            sortDialog.prefs.edit().putInt(sortDialog.sortKeyName, sortDialog.sortId).putInt(sortDialog.sortOrderKeyName, sortDialog.sortOrder).apply();
        }
        // The sheet is dismissed before the callback runs, and by then the new choices are already
        // in the in-memory preferences.
        sortDialog.dismiss();
        if (sortDialog.callback != null) sortDialog.callback.runCallback();
    }

    public SortPickerSheet(FragmentActivity hostActivity, PickerCallback callback) {
        super(hostActivity, false);
        this.callback = callback;
        this.prefs = UserDataManager.get().getPref(hostActivity);
        sortKeyName = hostActivity.getString(R.string.settings_key_sort_id);
        sortOrderKeyName = hostActivity.getString(R.string.settings_key_sort_order_id);
        // Without a saved choice, the defaults are the R.id.sort_id_number and
        // R.id.sort_order_ascending buttons.
        sortId = this.prefs.getInt(sortKeyName, R.id.sort_id_number);
        sortOrder = this.prefs.getInt(sortOrderKeyName, R.id.sort_order_ascending);
    }

    @Override
    public final void buildBottomSheetLayout() {
        bottomSheetLayout = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_sort_picker, null);
        LinearLayout sortLinearLayout = bottomSheetLayout.findViewById(R.id.bottom_sheet_sort_picker_container);
        TextView title = bottomSheetLayout.findViewById(R.id.bottom_sheet_sort_picker_title);
        TextView titleOrder = bottomSheetLayout.findViewById(R.id.bottom_sheet_sort_picker_title_order);
        RadioGroup sortRadioGroup = bottomSheetLayout.findViewById(R.id.bottom_sheet_sort_picker_sort_radio_group);
        RadioGroup sortOrderRadioGroup = bottomSheetLayout.findViewById(R.id.bottom_sheet_sort_picker_order_radio_group);
        MaterialButton applyButton = bottomSheetLayout.findViewById(R.id.bottom_sheet_sort_picker_apply_button);

        // Dark mode dims both titles to white_alpha80 and uses a darker background colour. The
        // other drawable arguments (7, corner_radius_24, 0) are the same in both branches.
        if (AppSettings.isDarkMode()) {
            title.setTextColor(appHelper.getColor(R.color.white_alpha80));
            titleOrder.setTextColor(appHelper.getColor(R.color.white_alpha80));
            appHelper.setViewDrawable(sortLinearLayout,
                    appHelper.getColor(R.color.dark_primary_dark_lighter),
                    7,
                    R.dimen.corner_radius_24,
                    0);
        } else {
            appHelper.setViewDrawable(sortLinearLayout,
                    appHelper.getColor(R.color.white),
                    7,
                    R.dimen.corner_radius_24,
                    0);
        }

        // The saved ids are checked before the listeners are attached, so this first check does
        // not go through RadioChangeListener.
        sortRadioGroup.check(this.sortId);
        sortOrderRadioGroup.check(this.sortOrder);

        sortRadioGroup.setOnCheckedChangeListener(new RadioChangeListener(this, 0));
        sortOrderRadioGroup.setOnCheckedChangeListener(new RadioChangeListener(this, 1));
        applyButton.setOnClickListener(new ClickActionListener(this, 1));

        // The superclass call comes last, after bottomSheetLayout has been assigned and wired
        // here.
        super.buildBottomSheetLayout();

    }
}
