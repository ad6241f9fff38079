/*
 * Drives a row of four learn-method tabs keyed 1 level-up, 2 egg, 3 tutor and 4 machine, styling
 * the chosen one and reloading the move list for it. The fragment constructor also labels the tabs
 * and header for a version group, and it refreshes through the fragment. The activity constructor
 * hides tabs that have no moves in MoveData and refreshes through the adapter. selectMethod resets
 * every tab, stores the id, refreshes, then highlights the chosen tab.
 */
package ui.dex.pickers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.MovePokemonListActivity;
import com.ellazo.seldavex.misc.classes.team_builder.DispatchClickListener;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import app.dex.list.DexListAdapter;
import app.dex.ui2.DexListFragment;

import java.util.ArrayList;

import app.pokedex.PokemonDatabase;

public final class MoveMethodPicker
{
    /**
     * Background colour of unselected tabs, also used to pick readable text colour.
     */
    public final int baseColor;
    public final Context context;
    public final PokemonViewHelper helper;
    public MoveData moveEntry;
    public SparseArray<AppCompatTextView> methodViews;
    public LinearLayout methodsView;
    public DexListAdapter movesAdapter;
    public LinearLayout header;
    public DexListFragment pageRefresher;
    /**
     * Starts on level-up, key 1 in methodViews.
     */
    public int selectedMethod = 1;
    public final int selectedColor;
    /**
     * True for the fragment constructor; otherwise it only changes the selected tab's text colour
     * in dark mode.
     */
    public final boolean showAll;
    /**
     * Created only by the activity constructor; updateAvailability writes into it.
     */
    public SparseBooleanArray availability;
    public int versionGroup;

    public MoveMethodPicker(Context context, int baseColor, int highlightColor, LinearLayout methodsView, LinearLayout header, int versionGroup, DexListFragment pageRefresher)
    {
        this.context = context;
        this.helper = PokemonViewHelper.get();
        this.baseColor = baseColor;
        this.selectedColor = highlightColor;
        this.methodsView = methodsView;
        this.versionGroup = versionGroup;
        this.header = header;
        this.pageRefresher = pageRefresher;
        this.showAll = true;
        // methodsView, header and versionGroup must be assigned first because setupLabels reads
        // all three.
        initMethodViews(methodsView);
        setupLabels();

        TextView numHeader = header.findViewById(R.id.dex_moves_list_header_num);
        TextView moveHeader = header.findViewById(R.id.dex_moves_list_header_move);
        TextView accHeader = header.findViewById(R.id.dex_moves_list_header_accuracy);
        TextView powHeader = header.findViewById(R.id.dex_moves_list_header_power);
        TextView ppHeader = header.findViewById(R.id.dex_moves_list_header_pp);

        // Header text uses the highlight colour in light mode and white_alpha80 in dark mode.
        int textColor = highlightColor;
        if (AppSettings.isDarkMode())
        {
            textColor = this.helper.getColor(R.color.white_alpha80);
        }

        // Each header column is checked separately, so a header layout without some columns is
        // still coloured.
        if (numHeader != null)
        {
            numHeader.setTextColor(textColor);
        }
        if (moveHeader != null)
        {
            moveHeader.setTextColor(textColor);
        }
        if (accHeader != null)
        {
            accHeader.setTextColor(textColor);
        }
        if (powHeader != null)
        {
            powHeader.setTextColor(textColor);
        }
        if (ppHeader != null)
       {
            ppHeader.setTextColor(textColor);
       }
    }

    public final void initMethodViews(LinearLayout container)
    {
        // These keys are the method ids used by selectMethod, updateAvailability and movesByLevel;
        // SparseArray iterates them in ascending order.
        this.methodViews = new SparseArray<>();
        this.methodViews.put(1, container.findViewById(R.id.moves_method_picker_level_up));
        this.methodViews.put(2, container.findViewById(R.id.moves_method_picker_egg));
        this.methodViews.put(3, container.findViewById(R.id.moves_method_picker_tutor));
        this.methodViews.put(4, container.findViewById(R.id.moves_method_picker_machine));
        for (int i = 0; i < this.methodViews.size(); ++i)
        {
            int methodId = this.methodViews.keyAt(i);
            TextView methodView = this.methodViews.get(methodId);
            this.helper.setViewDrawable(methodView, this.baseColor, 0, R.dimen.corner_radius_9, 0);
            this.helper.colorTextByDarkness(this.baseColor, 0, methodView);
            // The listener carries the tab's method id and code 4 back to this picker.
            methodView.setOnClickListener(new DispatchClickListener(this, methodId, 4));
        }
    }

    public final void selectMethod(int methodId)
    {
        // Every tab is reset to the base colour and normal style before one is highlighted, so
        // only one appears selected.
        for (int i = 0; i < this.methodViews.size(); ++i)
        {
            TextView methodView = this.methodViews.valueAt(i);
            if (methodView != null)
            {
                this.helper.setViewDrawableColor(methodView, this.baseColor);
                this.helper.colorTextByDarkness(this.baseColor, 0, methodView);
                methodView.setTypeface(Typeface.create(methodView.getTypeface(), 0), Typeface.NORMAL);
            }
        }

        this.selectedMethod = methodId;
        // The fragment refresh takes precedence; otherwise the adapter is reloaded. For example,
        // selectMethod(2) loads the entries for the ids in movesByLevel.get(2). This branch needs
        // moveEntry, which only the activity constructor sets.
        if (this.pageRefresher != null)
        {
            this.pageRefresher.refreshList();
        }
        else if (this.movesAdapter != null)
        {
            this.movesAdapter.updateList(
                    PokemonDatabase.getInstance(this.context).getEntriesForIds((ArrayList) this.moveEntry.movesByLevel.get(this.selectedMethod)),
                    true);
            this.movesAdapter.notifyDataSetChanged();
        }

        // Highlighting happens after the refresh, so the chosen tab ends bold on the selected
        // colour.
        TextView selectedView = this.methodViews.get(methodId);
        if (selectedView != null)
        {
            this.helper.setViewDrawableColor(selectedView, this.selectedColor);
            selectedView.setTypeface(selectedView.getTypeface(), Typeface.BOLD);
            // In dark mode, a picker with showAll false colours the selected tab's text against
            // dark_accent.
            if (AppSettings.isDarkMode() && !this.showAll)
            {
                this.helper.colorTextByDarkness(this.baseColor, this.helper.getColor(R.color.dark_accent), selectedView);
            }
        }
    }

    public final void updateAvailability(int methodId, AppCompatTextView methodView)
    {
        // A method with no move list is hidden and marked false; this method never makes a tab
        // visible again.
        if (this.moveEntry.movesByLevel.get(methodId) == null)
        {
            methodView.setVisibility(View.GONE);
            this.availability.put(methodId, false);
        }
        else
        {
            this.availability.put(methodId, true);
        }
    }

    public final void setupLabels()
    {
        LinearLayout container = this.methodsView;
        AppCompatTextView levelView = container.findViewById(R.id.moves_method_picker_level_up);
        AppCompatTextView machineView = container.findViewById(R.id.moves_method_picker_machine);
        AppCompatTextView eggView = container.findViewById(R.id.moves_method_picker_egg);
        AppCompatTextView tutorView = container.findViewById(R.id.moves_method_picker_tutor);
        // All four tabs are made visible first, so a tab hidden for an earlier version group
        // reappears.
        levelView.setVisibility(View.VISIBLE);
        machineView.setVisibility(View.VISIBLE);
        eggView.setVisibility(View.VISIBLE);
        tutorView.setVisibility(View.VISIBLE);
        // TM/HM is the default machine label; groups 21 and 20 replace it, and group 22 hides the
        // machine and egg tabs instead.
        machineView.setText(R.string.general_tm_hm);

        switch (this.versionGroup)
        {
            case 21:
                machineView.setText(R.string.general_tm);
                break;
            case 22:
                container.findViewById(R.id.moves_method_picker_machine).setVisibility(View.GONE);
                container.findViewById(R.id.moves_method_picker_egg).setVisibility(View.GONE);
                break;
            case 20:
                machineView.setText(R.string.general_tm_tr);
                break;
        }

        TextView levelHeader = this.header.findViewById(R.id.dex_moves_list_header_num);
        // The level column reads "mastered" for group 22 and "plus" for group 24 at size 10; other
        // groups get the plain level label at size 13.
        if (this.versionGroup == 22)
        {
            levelHeader.setText(PokemonViewHelper.get().getWrappedContext().getString(R.string.general_level_mastered));
            levelHeader.setTextSize(10.0f);
        }
        else if (this.versionGroup == 24)
        {
            levelHeader.setText(PokemonViewHelper.get().getWrappedContext().getString(R.string.general_level_plus));
            levelHeader.setTextSize(10.0f);
        }
        else
        {
            levelHeader.setText(PokemonViewHelper.get().getWrappedContext().getString(R.string.general_level));
            levelHeader.setTextSize(13.0f);
        }
    }

    /**
     * Leaves header and pageRefresher null and skips setupLabels, so selectMethod refreshes
     * through the adapter and the header is not touched.
     */
    public MoveMethodPicker(MovePokemonListActivity context, int baseColor, int highlightColor, LinearLayout container, DexListAdapter adapter, MoveData moveData, boolean showAll)
    {
        this.context = context;
        this.helper = PokemonViewHelper.get();
        this.baseColor = baseColor;
        this.selectedColor = highlightColor;
        this.movesAdapter = adapter;
        this.moveEntry = moveData;
        this.showAll = showAll;
        initMethodViews(container);

        AppCompatTextView levelView = container.findViewById(R.id.moves_method_picker_level_up);
        AppCompatTextView machineView = container.findViewById(R.id.moves_method_picker_machine);
        AppCompatTextView eggView = container.findViewById(R.id.moves_method_picker_egg);
        AppCompatTextView tutorView = container.findViewById(R.id.moves_method_picker_tutor);

        // Must exist before updateAvailability, which writes into it.
        this.availability = new SparseBooleanArray();
        updateAvailability(1, levelView);
        updateAvailability(4, machineView);
        updateAvailability(2, eggView);
        updateAvailability(3, tutorView);

        // Breeding and the TM/TR/HM label are applied only to tabs that updateAvailability left
        // visible.
        if (eggView.getVisibility() == View.VISIBLE)
        {
            eggView.setText(PokemonViewHelper.get().getWrappedContext().getString(R.string.breeding));
        }

        if (machineView.getVisibility() == View.VISIBLE)
        {
            machineView.setText(PokemonViewHelper.get().getWrappedContext().getString(R.string.general_tm_tr_hm));
        }
    }
}
