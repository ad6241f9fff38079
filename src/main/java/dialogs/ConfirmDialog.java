package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import callbacks.Callback;
import colors.PokemonColors;

import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.HtmlUtil;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A dialog with a title, an optional icon, message and custom view, and up to three buttons.
 * Callers set the public fields, then call show(FragmentManager, String). A null button text
 * means no button; each button runs its callback and then dismisses, unless dismissOnClick is
 * false.
 */
public final class ConfirmDialog extends DialogFragment {
    public PokemonViewHelper viewHelper;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public String neutralText;
    public Callback positiveCallback;
    public Callback negativeCallback;
    public Callback neutralCallback;
    /** Runs whenever the dialog is dismissed. */
    public Callback dismissListener;
    public View customView;
    public boolean cancelable = true;
    public boolean cancelableOnTouchOutside = true;
    /** The message is HTML. */
    public boolean htmlMessage;
    public boolean isContent;
    public int iconRes;
    public int iconStyle;
    public boolean showIcon = true;
    public int buttonCount;
    public int dialogType;
    public int dialogSize;
    public int style;
    /** 1 centres the message. */
    public int textAlignment;
    public boolean fullWidth;
    public boolean dismissOnClick = true;
    public boolean hasCheckbox;
    public int selectedIndex;
    public boolean showInput;
    public PokemonColors colors;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext()).setTitle(title);
        if (message != null) builder.setMessage(htmlMessage || isContent ? HtmlUtil.span(message) : message);
        if (showIcon && iconRes != 0) builder.setIcon(iconRes);
        if (customView != null) {
            // The view may still sit in the dialog shown before.
            if (customView.getParent() != null) ((ViewGroup) customView.getParent()).removeView(customView);
            builder.setView(customView);
        }
        // Listeners are set on show, so that a click need not dismiss.
        if (positiveText != null) builder.setPositiveButton(positiveText, null);
        if (negativeText != null) builder.setNegativeButton(negativeText, null);
        if (neutralText != null) builder.setNeutralButton(neutralText, null);
        AlertDialog dialog = builder.create();
        setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && cancelableOnTouchOutside);
        dialog.setOnShowListener(d -> onDialogShown(dialog));
        return dialog;
    }

    private void onDialogShown(AlertDialog dialog) {
        setupButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveCallback);
        setupButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeCallback);
        setupButton(dialog.getButton(DialogInterface.BUTTON_NEUTRAL), neutralCallback);
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setGravity(textAlignment == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        }
        if (fullWidth && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void setupButton(Button button, Callback callback) {
        if (button == null) return;
        if (colors != null) button.setTextColor(colors.colorDark);
        button.setOnClickListener(v -> {
            if (callback != null) callback.runCallback();
            if (dismissOnClick) dismiss();
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) dismissListener.runCallback();
    }
}
