/*
 * Keeps three static mode flags that every subclass shares. modeSetup clears them and then sets
 * exactly one: team builder first, then dex entry, otherwise main. In main mode it also records
 * the dex id in MainActivity unless the id is NONE.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import androidx.fragment.app.Fragment;

import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.activities.main.MainActivity;

public class DexModeFragment extends Fragment {

    public static boolean MODE_MAIN;
    public static boolean MODE_TEAM_BUILDER;
    public static boolean MODE_DEX_ENTRY;

    public static final int NONE = -1;

    public DexModeFragment() {
    }

    public void modeSetup(int parent) {
        resetMode();
        if (TeamBuilderActivity.isActive) {
            MODE_TEAM_BUILDER = true;
        } else if (DexEntryActivity.isActive) {
            MODE_DEX_ENTRY = true;
        } else {
            MODE_MAIN = true;
            if (parent != NONE) {
                MainActivity.currentFragmentId = parent;
            }
        }
    }

    private void resetMode() {
        MODE_MAIN = false;
        MODE_DEX_ENTRY = false;
        MODE_TEAM_BUILDER = false;
    }
}
