/*
 * Sets up a speed dial button according to a menu type. Types 1 to 3 turn the closed main button
 * into one action: its icon changes, its open/close change runs one callback, and the action map
 * is dropped. Types 4 and 5 add labelled action items whose callbacks are stored by action id.
 * Chosen actions reach this menu through the MultiplexCallback registered in the constructor.
 * Colors follow dark mode.
 */
package app.ui;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import callbacks.Callback;
import app.dex.ui.ModeCallback;
import app.tasks.CallbackListener;
import app.tasks.MultiplexCallback;

public final class SpeedDialMenu {

    public final SpeedDialView speedDial;

    public final Context context;
    public final PokemonViewHelper resources;
    public final int primaryColor;
    public final int secondaryColor;
    public int menuType;
    public SparseArray callbacks;

    public SpeedDialMenu(final Context context, final SpeedDialView speedDialView, final int type,
                         final ModeCallback modeCallback, final Callback filterCallback, final Callback sortCallback) {
        this.context = context;
        resources = PokemonViewHelper.get();
        speedDial = speedDialView;
        // The map must exist before the switch below, because addItem appends to it.
        callbacks = new SparseArray();

        if (speedDial != null) {
            speedDial.setOnActionSelectedListener(new MultiplexCallback(this, 19));
        }

        // Primary color tints the labels and icons, and secondary fills their backgrounds: white
        // on a dark background in dark mode, accent on white otherwise.
        if (AppSettings.isDarkMode()) {
            primaryColor = resources.getColor(R.color.white);
            secondaryColor = resources.getColor(R.color.dark_background_light);
        }
        else {
            primaryColor = resources.getColor(R.color.accent);
            secondaryColor = resources.getColor(R.color.white);
        }

        // These are the default icons; showSingleAction replaces the closed one for types 1 to 3.
        speedDial.setMainFabOpenedDrawable(resources.getResourceDrawable(context, R.drawable.ic_unfold, 0));
        speedDial.setMainFabClosedDrawable(resources.getResourceDrawable(context, R.drawable.ic_pokeball, 0));
        menuType = type;

        // Types 1-3 show a single main action, types 4 and 5 expand into several actions
        switch (type) {
            case 1: {
                showSingleAction(context, R.drawable.ic_search_small, modeCallback);
                break;
            }
            case 2: {
                showSingleAction(context, R.drawable.ic_filter_outline, filterCallback);
                break;
            }
            case 3: {
                showSingleAction(context, R.drawable.ic_sort, sortCallback);
                break;
            }
            case 4: {
                addItem(R.id.fab_search, R.drawable.ic_search_small, R.string.fab_search_all, modeCallback);
                addItem(R.id.fab_filter, R.drawable.ic_filter_outline, R.string.fab_filter_by_name, filterCallback);
                addItem(R.id.fab_sort, R.drawable.ic_sort, R.string.fab_sort_by, sortCallback);
                break;
            }
            case 5: {
                addItem(R.id.fab_filter, R.drawable.ic_filter_outline, R.string.fab_filter_by_name, filterCallback);
                addItem(R.id.fab_sort, R.drawable.ic_sort, R.string.fab_sort_by, sortCallback);
                break;
            }
        }
    }

    /**
     * Passing the current item count as the position appends the action at the end. Its callback
     * is stored under the same id as the action item, so the selection route can find it. With no
     * speed dial view, nothing is added or stored.
     */
    public final void addItem(final int id, final int icon, final int title, final Callback callback) {
        if (speedDial != null) {
            final SpeedDialActionItem.Builder actionItem = new SpeedDialActionItem.Builder(id, icon);
            actionItem.setContentDescription(context.getString(title)).setLabel(context.getString(title));
            actionItem.setLabelBackgroundColor(secondaryColor);
            actionItem.setLabelColor(primaryColor);
            actionItem.setFabImageTintColor(primaryColor);
            actionItem.setFabBackgroundColor(secondaryColor);

            speedDial.addActionItem(actionItem.create(), speedDial.getActionItems().size(), true);
            callbacks.append(id, callback);
        }
    }

    /**
     * Replaces the closed icon with the action icon and runs the callback when the dial opens or
     * closes. Clearing callbacks and the action listener removes the selection route set up in the
     * constructor, so addItem must not follow this call, since it appends to callbacks.
     */
    public final void showSingleAction(final Context context, final int icon, final Callback callback) {
        final Drawable drawable = resources.getResourceDrawable(context, icon, 0);
        speedDial.setMainFabClosedDrawable(drawable);
        speedDial.setOnChangeListener(new CallbackListener(callback, 12));

        callbacks = null;
        speedDial.setOnActionSelectedListener(null);
    }
}
