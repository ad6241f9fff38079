/*
 * Runs one of several UI jobs chosen by a kind code, using a target, an int parameter and an extra
 * object. The typeface job applies at once. The two fragment jobs wait until their fragment is
 * added, reposting this same runnable on the given Handler with the int as the delay in
 * milliseconds. Once the fragment is added, they fill in its views.
 */
package androidx.activity;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;

import java.util.ArrayList;

import app.dex.ui.ClickActionListener;
import app.dex.ui.StartupTask;
import app.renverel.TeamsListFragment;
import app.seldavex.ui.TypeDexFragment;

public final class g_2 implements Runnable {
    public final int a;
    public final Object c;
    public final int b;
    public final Object d;

    public g_2(Object target, int param, Object extra, int kind) {
        this.a = kind;
        this.c = target;
        this.b = param;
        this.d = extra;
    }

    @Override
    public final void run() {
        switch (a) {
            // Kind 2: c is the Typeface, b is the style and d is the TextView.
            case 2:
                ((TextView) d).setTypeface((Typeface) c, b);
                return;
            case 3: {
                TeamsListFragment listFragment = (TeamsListFragment) ((StartupTask) c).target;
                // The fragment's views are touched only once it is added. Until then the same
                // runnable is re-posted every b milliseconds, so b = 100 polls about ten times a
                // second until it attaches.
                if (!listFragment.isAdded()) {
                    Handler handler = (Handler) d;
                    int delay = b;
                    handler.postDelayed(this, (long) delay);
                    return;
                }
                listFragment.teamsRecyclerView.setAdapter(listFragment.teamsStore);
                listFragment.teamsRecyclerView.setLayoutManager(new LinearLayoutManager(listFragment.getContext()));
                View button = listFragment.addTeamButton;
                // The add button may be null; its listener and show() are then skipped, but the
                // list still appears.
                if (button != null) {
                    View.OnClickListener clickListener = new ClickActionListener(this, 4);
                    button.setOnClickListener(clickListener);
                    listFragment.addTeamButton.show();
                }
                listFragment.progressBar.setVisibility(View.GONE);
                listFragment.teamsRecyclerView.setVisibility(View.VISIBLE);
                TeamManager mgr = TeamManager.getInstance();
                ArrayList<Team> teamList = mgr.getUserTeams();
                // A null or empty team list hides the list that was just made visible and shows
                // the empty view instead.
                if (teamList == null || teamList.isEmpty()) {
                    listFragment.teamsRecyclerView.setVisibility(View.GONE);
                    listFragment.emptyTeamsView.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        // Every kind other than 2 and 3 reaches this point and treats c as a TypeDexFragment, so
        // such a g_2 must be built with one.
        TypeDexFragment dexFragment = (TypeDexFragment) c;
        if (!dexFragment.isAdded()) {
            Handler handler = (Handler) d;
            int delay = b;
            handler.postDelayed(this, (long) delay);
            return;
        } else {
            // Both pickers are set from the types stored on the fragment, and only on the run that
            // finds it added.
            int primary = dexFragment.primaryType;
            dexFragment.primaryPicker.select(primary);
            int secondary = dexFragment.secondaryType;
            dexFragment.secondaryPicker.select(secondary);
        }
        return;
    }

    /**
     * Fills the same four fields as the first constructor, with the arguments in a different
     * order: extra, target, param, kind.
     */
    public g_2(Object extra, Object target, int param, int kind) {
        this.a = kind;
        this.d = extra;
        this.c = target;
        this.b = param;
    }

    /**
     * Takes the arguments in the order target, extra, param, kind; the boolean is not stored in
     * any field.
     */
    public g_2(Object target, Object extraParam, int paramType, int kind, boolean flag) {
        this.a = kind;
        this.c = target;
        this.d = extraParam;
        this.b = paramType;
    }
}
