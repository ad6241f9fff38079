/*
 * Damage class picker for the move list, starting from the view model's selectedCategory. Each
 * selection records the class, logs it unless it is 99, and replaces the header view. It then
 * stores the class back in the view model and refilters moves together with the current generation
 * and type pickers.
 */
package app.seldavex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.dex.list.MoveDexAdapter;

import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

import ui.dex.pickers.DamageClassPicker;

public final class MoveCategoryPicker extends DamageClassPicker {
    public final MoveDexFragment owner;


    public MoveCategoryPicker(MoveDexFragment moveDexFragment, Context context, LinearLayout linearLayout) {
        super(MoveDexFragment.getViewModelSecond(moveDexFragment).selectedCategory, context, linearLayout);
        this.owner = moveDexFragment;
    }

    @Override // ui.dex.pickers.DamageClassPicker
    public final void onSelected(int i) {
        this.selectedClass = i;
        // 99 is not logged; any other value is sent as a string, so 2 becomes category_id "2".
        if (i != 99) {
            String str = "category_id";
            int selectedClass = this.selectedClass;
            Bundle bundle = new Bundle();
            String str2 = String.valueOf(selectedClass);
            bundle.putString(str, str2);
            AnalyticsLogger.logEvent(this.context, "category_selected", bundle);
        }

        // Clearing first leaves a single class view in the container.
        this.container.removeAllViews();

        View v = this.styler.createDamageClassView(this.context, i);
        ViewGroup.LayoutParams lp = this.styler.createLayoutParams(false);
        this.container.addView(v, lp);
        MoveDexFragment fragment = this.owner;
        MoveDexFragment.getViewModelThird(fragment).selectedCategory = i;
        // Before backgroundSetup creates the adapter, only the view model is updated.
        if (this.owner.listDexAdapter == null) {
            return;
        }
        MoveDexAdapter moveAdapter = (MoveDexAdapter) fragment.listDexAdapter;
        // Generation and type are re-read from their pickers, so both must already be set on the
        // manager.
        moveAdapter.filterMoves(MoveDexFragment.getPickersManagerThird(fragment).getGenerationPicker().generation, MoveDexFragment.getPickersManagerFourth(fragment).getTypePicker().currentType, i);
    }
}
