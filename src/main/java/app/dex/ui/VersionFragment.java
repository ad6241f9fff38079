/*
 * Dex fragment opened for one game version. onPrepareState selects the version group and version
 * given in its arguments, and the caught and favorites menu items are hidden and disabled. The
 * speed dial gets two VersionModeCallback actions and null for the first one, and the pickers are
 * hidden on destroy.
 */
package app.dex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellazo.seldavex.R;

import app.ui.SpeedDialMenu;

public class VersionFragment extends DexFragment {

    @Override
    public final void onPrepareState() {
        if (pickers != null) {
            Bundle args = getArguments();
            if (args != null) {
                // A missing argument key reads as 0. A group of 0 is still passed to select, but
                // it does not set pendingModeRestore.
                int verGroup = args.getInt(activity.getString(R.string.general_game_version_group));
                int version = args.getInt(activity.getString(R.string.general_game_version));
                if (verGroup != 0) pendingModeRestore = true;
                pickers.select(verGroup, version);
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        caughtMenuItem.setVisible(false);
        caughtMenuItem.setEnabled(false);
        favoritesMenuItem.setVisible(false);
        favoritesMenuItem.setEnabled(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        multiFab = new SpeedDialMenu(getContext(),
                speedDial,
                5,
                null,
                new VersionModeCallback(this, 0),
                new VersionModeCallback(this, 1));

        return v;
    }

    @Override
    public final void onDestroy() {
        if (pickers != null) pickers.hidePickers();
        super.onDestroy();
    }
}
