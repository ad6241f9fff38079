/*
 * Handles taps on a DexFragment list-mode button in one of two ways, chosen by kind. Kind 0 leaves
 * the mode numbered by index, then restores the pickers for the adapter's remembered position. Any
 * other kind opens a confirmation dialog. Confirming runs ProUpgradeResultCallback with action 0,
 * which clears the user's data for index.
 */
package app.dex.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dex.list.DexListAdapter;
import app.pokedex.ui.PickersManager;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import dialogs.ConfirmDialog;

public final class ClearButtonClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 exits the mode, and every other value opens the clear
     * confirmation.
     */
    public final int kind;
    public final DexFragment owner;
    /**
     * Passed unchanged to exitMode or to the clear callback, so both act on the same list.
     */
    public final int index;

    public ClearButtonClickListener(DexFragment owner, int index, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        int i;
        DexFragment context = this.owner;

        switch (this.kind) {

            case 0: {
                i = this.index;

                context.exitMode(i);

                // Pickers are restored only when the fragment has a pickers manager; otherwise
                // exiting the mode is all that happens.
                if (context.pickers != null) {
                    PickersManager pickersManager = context.pickers;
                    i = DexListAdapter.rememberedPosition;
                    pickersManager.restorePickersState(context.activity, context.recyclerView, i, true);
                    return;
                }

                return;
            }

            default: {

                ProUpgradeResultCallback callback = new ProUpgradeResultCallback(context, this.index, 0);
                FragmentManager fm = context.getFragmentManager();
                // Without a fragment manager the dialog cannot be shown, so the click does
                // nothing.
                if (fm != null) {
                    Context context2 = context.activity;
                    String title1 = context2.getString(R.string.dialog_are_you_sure);
                    String message = context2.getString(R.string.dialog_clear_button_message);
                    String positiveText = context2.getString(R.string.general_clear);
                    String negativeText = context2.getString(R.string.general_cancel);
                    ConfirmDialog clearDialog = new ConfirmDialog();
                    clearDialog.viewHelper = PokemonViewHelper.get();
                    clearDialog.title = title1;
                    clearDialog.message = message;
                    clearDialog.positiveText = positiveText;
                    clearDialog.negativeText = negativeText;
                    // Only the positive callback ends up set, so clearing happens solely on
                    // confirm.
                    clearDialog.positiveCallback = null;
                    clearDialog.negativeCallback = null;
                    clearDialog.neutralCallback = null;
                    clearDialog.positiveCallback = callback;
                    // The dialog is not cancelable, so the user must pick a button to leave it.
                    clearDialog.cancelable = false;
                    clearDialog.dialogType = 0;
                    clearDialog.buttonCount = 1;
                    clearDialog.showIcon = false;
                    ConfirmDialog dialog = clearDialog;
                    dialog.show(fm, context.getString(R.string.tag_fragment_dialog_clear_button));
                }

                return;
            }

        }
    }
}
