/*
 * Keeps the dex screen's picker choices across launches. restoreState reads the version group,
 * version, generation, type and dex id from the state preferences file into the pickers and
 * PickerData, and saveState writes them back. The fragment also schedules a tutorial prompt on
 * reset and selects picker 1 on prepare. It builds the speed dial menu with three ModeCallback
 * actions, restoring the menu type from a saved Bundle.
 */
package app.dex.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.database.type.TypePicker;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import app.dispatch.DispatchRunnable;
import app.dralevo.GenerationPickerSheet;
import app.dralevo.PickerData;
import app.seldavex.MultiTypeHolder;
import app.ui.SpeedDialMenu;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;
import brirerix.BrireRixDialog;

public class MainDexFragment extends DexFragment {

    public MaterialTapTargetSequence selection;

    @Override
    public final void restoreState() {
        SharedPreferences sharedPref = activity.getSharedPreferences(getString(R.string.file_state_values), Context.MODE_PRIVATE);
        pickers.getBrireRix().groupId = sharedPref.getInt(activity.getString(R.string.dex_fragment_state_current_version_group), 0);
        // When a key is missing, the defaults are group 0, version 26 and generation 0, and the
        // type defaults to 99.
        pickers.getBrireRix().versionId = sharedPref.getInt(activity.getString(R.string.dex_fragment_state_current_version), 26);
        pickers.getGenerationPicker().generation = sharedPref.getInt(activity.getString(R.string.dex_fragment_state_current_gen), 0);
        int type = sharedPref.getInt(activity.getString(R.string.dex_fragment_state_current_type), 99);
        // A stored type of 0 is also read as 99, so a restore never sets currentType to 0.
        if (type == 0) type = 99;
        pickers.getTypePicker().currentType = type;
        PickerData.nextId = sharedPref.getInt(activity.getString(R.string.dex_fragment_state_current_pokedex), 1);
        // The pickers and onResume take a group's dex from its info, so a restored regional dex is
        // put there; 1 (stored while the pickers were reset) leaves the group's own dex.
        if (PickerData.nextId != 1) MultiTypeHolder.getContextInstance(activity).getVersionGroupInfo(pickers.getBrireRix().groupId).dexId = PickerData.nextId;
    }

    @Override
    public final void saveState() {
        SharedPreferences sharedPref = activity.getSharedPreferences(this.getString(R.string.file_state_values), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // In modes other than 1 and 3, the values come from the dialogs' static last-choice
        // fields. In modes 1 and 3, they come from the live pickers.
        if (DexFragment.currentMode.intValue() != 1 && DexFragment.currentMode.intValue() != 3) {
            editor.putInt(this.getString(R.string.dex_fragment_state_current_version_group), BrireRixDialog.lastVersionGroup);
            editor.putInt(this.getString(R.string.dex_fragment_state_current_version), BrireRixDialog.lastVersion);
            editor.putInt(this.getString(R.string.dex_fragment_state_current_gen), GenerationPickerSheet.lastGeneration);
            // If BEFORE_ITEM_TYPE is 0 when saved, restoreState later turns it into 99.
            editor.putInt(this.getString(R.string.dex_fragment_state_current_type), TypePicker.BEFORE_ITEM_TYPE);
        } else {
            editor.putInt(this.getString(R.string.dex_fragment_state_current_version_group), pickers.getBrireRix().groupId);
            editor.putInt(this.getString(R.string.dex_fragment_state_current_version), pickers.getBrireRix().versionId);
            editor.putInt(this.getString(R.string.dex_fragment_state_current_gen), pickers.getGenerationPicker().generation);
            editor.putInt(this.getString(R.string.dex_fragment_state_current_type), pickers.getTypePicker().currentType);
        }

        // The dex id is saved in every mode. apply() writes to disk in the background but updates
        // the in-memory preferences at once, so a restore in the same process sees the new values.
        editor.putInt(this.getString(R.string.dex_fragment_state_current_pokedex), PickerData.nextId);
        editor.apply();
    }

    @Override
    public final void onDestroy() {
        // dismiss() clears the shown prompt's listeners first, so dismissing cannot call back.
        if (selection != null) selection.dismiss();

        super.onDestroy();
    }

    @Override
    public final void onResetState() {
        // Only an attached fragment reads settings and schedules the tutorial, because getString
        // needs the fragment to be attached.
        if (isAdded()) {
            SharedPreferences pref = AppSettings.getPref();
            final boolean showTutorial = pref.getBoolean(getString(R.string.settings_key_tutorial_dex_fragment_show), true);
            if (showTutorial) {
                // DispatchRunnable kind 3 runs about 500 ms later on the calling thread's looper.
                // The no-argument Handler constructor needs that thread to have a Looper.
                new Handler().postDelayed(new DispatchRunnable(this, 3), 500);
            }
        }
    }

    @Override
    public final void onPrepareState() {
        if (pickers != null) pickers.select(1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        multiFab = new SpeedDialMenu(getContext(),
                speedDial,
                4,
                new ModeCallback(this, 0),
                new ModeCallback(this, 1),
                new ModeCallback(this, 2));

        if (savedInstanceState != null) {
            // A recreated fragment restores its last speed dial menu type. When the Bundle lacks
            // the key, the fallback is 4, the same number passed to the constructor above.
            multiFab.menuType = savedInstanceState.getInt(getString(R.string.dex_fragment_state_multi_fab_mode_id), 4);
        }
        return v;
    }
}
