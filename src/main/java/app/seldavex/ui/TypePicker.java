/*
 * Type picker with three roles chosen by variant: the primary or secondary type of a
 * TypeDexFragment, or the type filter of the move list. On the type screen, a pick is ignored when
 * it is a selected type equal to the other picker's current type. Otherwise the header is redrawn,
 * and when updateVisibility returns true the choice is logged and a TypeDamageChart built from the
 * selected types fills the damage lists. The move variant defers to the superclass, saves the type
 * in the view model and refilters moves using the generation and damage class pickers.
 */
package app.seldavex.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.dex.list.MoveDexAdapter;

import com.ellazo.seldavex.database.type.TypeDamageChart;
import com.ellazo.seldavex.misc.classes.top_level.DexListAdapter;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

public final class TypePicker extends com.ellazo.seldavex.database.type.TypePicker {
    // 0: primary type of the type dex, 1: secondary type of the type dex, 2: move dex filter
    public final int variant;
    public final Fragment fragment;

    public TypePicker(TypeDexFragment typeDexFragment, Context context, LinearLayout linearLayout, int i) {
        // Type screen pickers always start at 99, while the move variant restores the stored
        // selectedType.
        super(99, context, linearLayout);
        this.variant = i;
        this.fragment = typeDexFragment;
    }

    public TypePicker(MoveDexFragment moveDexFragment, Context context, LinearLayout linearLayout) {
        super(MoveDexFragment.getViewModelNinth(moveDexFragment).selectedType, context, linearLayout);
        this.variant = 2;
        this.fragment = moveDexFragment;
    }

    @Override
    public final void onHeadViewClick() {
        switch (this.variant) {
            case 0:
                this.typePickerBottomSheet.show();
                return;
            case 1:
                this.typePickerBottomSheet.show();
                return;
            default:
                this.typePickerBottomSheet.show();
                return;
        }
    }

    @Override
    public final void select(int i) {
        switch (this.variant) {
            case 0:
                TypeDexFragment typeDexFragment = (TypeDexFragment) this.fragment;
                // This rejects the type the secondary picker already holds; a value for which
                // isTypeSelected is false is always accepted, so two unselected pickers never
                // block each other.
                if (!TypeDexFragment.isTypeSelected(i) || i != typeDexFragment.secondaryPicker.currentType) {
                    this.currentType = i;
                    // The container is emptied so only the new type's view remains.
                    this.typePickerContainer.removeAllViews();
                    this.typePickerContainer.addView(this.typeDB.createTypeView(typeDexFragment.context, i), this.typeDB.createLayoutParams(false));
                    if (TypeDexFragment.updateVisibility(typeDexFragment)) {
                        String str = "type_id";
                        int i2 = this.currentType;
                        Bundle bundle = new Bundle();
                        String str2 = String.valueOf(i2);
                        bundle.putString(str, str2);
                        AnalyticsLogger.logEvent(typeDexFragment.context, "user_selected_primary_type", bundle);
                        // If both pickers hold selected types, the chart is (i, secondary, true).
                        // If the primary picker's type is unselected, it is (null, secondary,
                        // false); otherwise it is (i, null, false). For example, i of 3 with
                        // secondary 5 gives (3, 5, true), and i of 3 with an unselected secondary
                        // gives (3, null, false).
                        TypeDamageChart typeChart = (!TypeDexFragment.isTypeSelected(typeDexFragment.primaryPicker.currentType) || !TypeDexFragment.isTypeSelected(typeDexFragment.secondaryPicker.currentType)) ? !TypeDexFragment.isTypeSelected(typeDexFragment.primaryPicker.currentType) ? new TypeDamageChart(null, Integer.valueOf(typeDexFragment.secondaryPicker.currentType), false) : new TypeDamageChart(Integer.valueOf(i), null, false) : new TypeDamageChart(Integer.valueOf(i), Integer.valueOf(typeDexFragment.secondaryPicker.currentType), true);
                        TypeDexFragment.populateDamageLists(typeDexFragment, typeChart);
                    } else {
                        // When updateVisibility returns false, no chart is built and only the two
                        // damage-dealt title calls run, first with true and then with false.
                        typeDexFragment.setDamageDealtTitle(true);
                        typeDexFragment.setDamageDealtTitle(false);
                    }
                }
                return;
            case 1:
                TypeDexFragment typeDexFragment2 = (TypeDexFragment) this.fragment;
                // This mirrors the primary branch: the type the primary picker already holds is
                // refused.
                if (!TypeDexFragment.isTypeSelected(i) || i != typeDexFragment2.primaryPicker.currentType) {
                    this.currentType = i;
                    this.typePickerContainer.removeAllViews();
                    this.typePickerContainer.addView(this.typeDB.createTypeView(typeDexFragment2.context, i), this.typeDB.createLayoutParams(false));
                    if (TypeDexFragment.updateVisibility(typeDexFragment2)) {
                        String str4 = "type_id";
                        int i3 = this.currentType;
                        Bundle bundle2 = new Bundle();
                        String str5 = String.valueOf(i3);
                        bundle2.putString(str4, str5);
                        AnalyticsLogger.logEvent(typeDexFragment2.context, "user_selected_secondary_type", bundle2);
                        // This mirrors the chart choice above. Both selected gives (primary, i,
                        // true), an unselected secondary gives (primary, null, false), and
                        // otherwise it is (null, i, false). For example, primary 2 with i of 7
                        // gives (2, 7, true).
                        TypeDamageChart typeChart = (!TypeDexFragment.isTypeSelected(typeDexFragment2.primaryPicker.currentType) || !TypeDexFragment.isTypeSelected(typeDexFragment2.secondaryPicker.currentType)) ? !TypeDexFragment.isTypeSelected(typeDexFragment2.secondaryPicker.currentType) ? new TypeDamageChart(Integer.valueOf(typeDexFragment2.primaryPicker.currentType), null, false) : new TypeDamageChart(null, Integer.valueOf(i), false) : new TypeDamageChart(Integer.valueOf(typeDexFragment2.primaryPicker.currentType), Integer.valueOf(i), true);
                        TypeDexFragment.populateDamageLists(typeDexFragment2, typeChart);
                    } else {
                        typeDexFragment2.setDamageDealtTitle(true);
                        typeDexFragment2.setDamageDealtTitle(false);
                    }
                }
                return;
            default:
                // The superclass select runs first; the choice is then copied into the view
                // model's selectedType.
                super.select(i);
                MoveDexFragment moveDexFragment = (MoveDexFragment) this.fragment;
                MoveDexFragment.getViewModelTenth(moveDexFragment).selectedType = i;
                DexListAdapter dexListAdapter = moveDexFragment.listDexAdapter;
                // Before backgroundSetup builds the adapter, only the view model is updated.
                if (dexListAdapter == null) {
                    return;
                }
                ((MoveDexAdapter) dexListAdapter).filterMoves(MoveDexFragment.getPickersManager(moveDexFragment).getGenerationPicker().generation, i, MoveDexFragment.getPickersManagerSecond(moveDexFragment).getDamageClassPicker().selectedClass);
                return;
        }
    }
}
