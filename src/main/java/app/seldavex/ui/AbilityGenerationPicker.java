/*
 * Generation picker shared by the ability and move list screens; variant selects the behaviour, 0
 * for the AbilityDexFragment constructor and 1 for the MoveDexFragment one. Each constructor seeds
 * the sheet from its fragment's selectedGeneration. Selecting a generation writes it back to that
 * view model and, once the fragment has a list adapter, refilters the list. The move variant
 * combines the generation with the current type and damage class pickers. The ability variant lays
 * out its own set of buttons and hides the keyboard before the sheet opens.
 */
package app.seldavex.ui;

import android.content.Context;
import android.widget.LinearLayout;

import app.dex.list.AbilityDexAdapter;
import app.dex.list.MoveDexAdapter;
import app.dralevo.GenerationPickerSheet;
import app.dralevo.PickerData;

import com.ellazo.seldavex.misc.classes.top_level.DexListAdapter;
import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

public final class AbilityGenerationPicker extends GenerationPickerSheet {
    // 0: used by the ability dex, 1: used by the move dex
    public final int variant;
    public final DexListFragment fragment;

    public AbilityGenerationPicker(AbilityDexFragment abilityDexFragment, Context context, LinearLayout linearLayout) {
        // Set before super(...), whose addGenerationButtons reads variant.
        this.variant = 0;
        this.fragment = abilityDexFragment;
        super(AbilityDexFragment.getViewModel(abilityDexFragment).selectedGeneration, context, linearLayout);
    }

    public AbilityGenerationPicker(MoveDexFragment moveDexFragment, Context context, LinearLayout linearLayout) {
        // The same ordering holds here: variant 1 is in place before the superclass constructor
        // runs, so addGenerationButtons takes the default branch.
        this.variant = 1;
        this.fragment = moveDexFragment;
        super(MoveDexFragment.getViewModelFourth(moveDexFragment).selectedGeneration, context, linearLayout);
    }

    @Override // app.dralevo.GenerationPickerSheet
    public void addGenerationButtons(LinearLayout linearLayout) {
        switch (this.variant) {
            case 0:
                // Button 0 gets its own layout params built with false; all the other buttons
                // share one instance built with true.
                PickerData generation = PickerData.getGeneration();
                LinearLayout.LayoutParams createLayoutParams = generation.createLayoutParams(true);
                // The ability variant offers 0 followed by 3 through 9, so 1 and 2 never appear as
                // buttons here.
                linearLayout.addView(createGenButton(0), generation.createLayoutParams(false));
                linearLayout.addView(createGenButton(3), createLayoutParams);
                linearLayout.addView(createGenButton(4), createLayoutParams);
                linearLayout.addView(createGenButton(5), createLayoutParams);
                linearLayout.addView(createGenButton(6), createLayoutParams);
                linearLayout.addView(createGenButton(7), createLayoutParams);
                linearLayout.addView(createGenButton(8), createLayoutParams);
                linearLayout.addView(createGenButton(9), createLayoutParams);
                return;
            default:
                // The move variant keeps the superclass's button set.
                super.addGenerationButtons(linearLayout);
                return;
        }
    }

    @Override // app.dralevo.GenerationPickerSheet
    public final void onGenerationSelected() {
        switch (this.variant) {
            case 0:
                AbilityDexFragment abilityDexFragment = (AbilityDexFragment) this.fragment;
                // Only the ability variant hides the soft keyboard of the fragment's view before
                // showing the sheet.
                PokemonViewHelper.get().hideKeyboard(abilityDexFragment.getView());
                this.sheet.show();
                return;
            default:
                this.sheet.show();
                return;
        }
    }

    @Override // app.dralevo.GenerationPickerSheet
    public final void selectGeneration(int i) {
        switch (this.variant) {
            case 0:
                // The superclass records the selection first; the value is then copied into the
                // fragment's view model so it survives there.
                super.selectGeneration(i);
                AbilityDexFragment abilityDexFragment = (AbilityDexFragment) this.fragment;
                AbilityDexFragment.getDexViewModel(abilityDexFragment).selectedGeneration = i;
                DexListAdapter dexListAdapter = abilityDexFragment.listDexAdapter;
                // The adapter is created in backgroundSetup, so a pick made earlier only updates
                // the view model and the list is not filtered.
                if (dexListAdapter == null) {
                    return;
                }
                ((AbilityDexAdapter) dexListAdapter).filterByVersionGroup(i);
                return;
            default:
                super.selectGeneration(i);
                MoveDexFragment moveDexFragment = (MoveDexFragment) this.fragment;
                MoveDexFragment.getViewModelFifth(moveDexFragment).selectedGeneration = i;
                DexListAdapter dexListAdapter2 = moveDexFragment.listDexAdapter;
                if (dexListAdapter2 == null) {
                    return;
                }
                ((MoveDexAdapter) dexListAdapter2).filterMoves(i, MoveDexFragment.getPickersManagerFifth(moveDexFragment).getTypePicker().currentType, MoveDexFragment.getPickersManagerSixth(moveDexFragment).getDamageClassPicker().selectedClass);
                return;
        }
    }
}
