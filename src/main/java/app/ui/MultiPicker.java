/*
 * A single-choice row of text options, each with an id, a label and an optional callback.
 * addOption inflates a rounded label and stores it and its callback in sparse arrays keyed by id,
 * and a click goes through a DispatchClickListener. selectOption saves the previous and new
 * selection. It resets options toward the unselected color, animates the new one to the selected
 * color in bold, and then runs that id's callback. The code treats a previousSelected of 0 as no
 * earlier selection.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.DispatchClickListener;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import callbacks.Callback;

public final class MultiPicker {

    public final Context context;
    public final PokemonViewHelper resources;
    public final LinearLayout container;
    public SparseArray views;
    public SparseArray callbacks;

    public int previousSelected;
    public int selected;
    public int unselectedColor;
    public int selectedColor;

    /**
     * In dark mode the options use translucent whites; otherwise they use the accent color, with
     * its shade marking the selection.
     */
    public MultiPicker(final Context context, final LinearLayout container) {
        this.context = context;
        this.container = container;
        resources = PokemonViewHelper.get();

        if (AppSettings.isDarkMode()) {
            unselectedColor = resources.getColor(R.color.white_alpha40);
            selectedColor = resources.getColor(R.color.white_alpha80);
        }
        else {
            unselectedColor = resources.getColor(R.color.accent);
            selectedColor = resources.getColorShade(unselectedColor);
        }
    }

    /**
     * The caller picks the unselected color, and the selected color is derived as its shade.
     */
    public MultiPicker(final int unselectedColor, final Context context, final LinearLayout container) {
        this.context = context;
        this.container = container;
        resources = PokemonViewHelper.get();
        this.unselectedColor = unselectedColor;
        selectedColor = resources.getColorShade(unselectedColor);
    }

    public final void addOption(final int id, final String name, final Callback callback) {
        final AppCompatTextView textView = (AppCompatTextView) LayoutInflater.from(context)
                .inflate(R.layout.multi_picker_view, container, false);

        // Both maps are created on the first option. A repeated id replaces the stored view and
        // callback, but the earlier view stays in the container.
        if (views == null) {
            views = new SparseArray();
        }

        views.put(id, textView);

        if (callbacks == null) {
            callbacks = new SparseArray();
        }

        callbacks.put(id, callback);

        resources.setViewDrawable(textView, unselectedColor, 0, R.dimen.corner_radius_9,
                0);
        textView.setText(name);
        resources.colorTextByDarkness(unselectedColor, 0, new TextView[]{textView});
        textView.setOnClickListener(new DispatchClickListener(this, id, 5));

        // With no container the option is still tracked and can be selected by id, but it is never
        // shown.
        if (container != null) {
            container.addView(textView);
        }
    }

    /**
     * The parameter shadows the selected field; selectOption passes the same value.
     */
    public final void highlightSelected(final int selected) {
        if (views != null) {
            final int size = views.size();

            for (int i = 0; i < size; i++) {
                final int id = views.keyAt(i);
                final AppCompatTextView textView = (AppCompatTextView) views.valueAt(i);

                if (textView != null) {
                    // Only the previous selection animates back, from the selected to the
                    // unselected color. Other options get fromColor equal to unselected and are
                    // skipped. Example: previous 3, now 5, so only option 3 animates. With
                    // previousSelected 0, every option animates from the selected color.
                    final int fromColor = id != previousSelected && previousSelected != 0
                            ? unselectedColor : selectedColor;

                    if (fromColor != unselectedColor) {
                        resources.animateBackgroundColor(fromColor, unselectedColor, textView);
                    }

                    textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL),
                            Typeface.NORMAL);

                    if (AppSettings.isDarkMode()) {
                        resources.colorTextByDarkness(unselectedColor,
                                resources.getColor(R.color.black_alpha50), new TextView[]{textView});
                    }
                }
            }
        }

        final AppCompatTextView textView = (AppCompatTextView) views.get(selected);

        if (textView != null) {
            // Selecting the same id again animates from the selected color to itself, so nothing
            // visibly changes. Otherwise it animates from the unselected to the selected color.
            final int fromColor = selected == previousSelected ? selectedColor : unselectedColor;
            resources.animateBackgroundColor(fromColor, selectedColor, textView);
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
    }

    public final void selectOption(final int id) {
        // The old value must be saved before it is overwritten, because highlightSelected reads
        // previousSelected to decide which option animates back.
        previousSelected = selected;
        selected = id;
        highlightSelected(selected);

        // The callback runs after the highlight, and an id with no stored callback simply does
        // nothing.
        if (callbacks != null) {
            final Callback callback = (Callback) callbacks.get(id);

            if (callback != null) {
                callback.runCallback();
            }
        }
    }
}
