/*
 * Supplies accessibility data for two kinds of owner, chosen by the mode passed at construction.
 * Mode 0 treats the owner as a PromptView and describes the host as a clickable, focused,
 * dismissable node whose text and content description come from the prompt options. Every other
 * mode treats the owner as an InputFieldHelper and labels the node by that helper's EditText. Both
 * callbacks run the platform default first and then add to it. The owner type must match the mode,
 * or the cast fails.
 */
package app.prompt;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import input.InputFieldHelper;

public final class AccessibilityDelegateImpl extends View.AccessibilityDelegate {
    /**
     * 0 selects the prompt behavior; any other value selects the input-field behavior in both
     * callbacks.
     */
    public final int mode;
    public final Object owner;

    public AccessibilityDelegateImpl(Object view, int mode) {
        super();
        this.mode = mode;
        owner = view;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {

        switch (mode) {
            case 0: {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                PromptView promptView = (PromptView) owner;
                Package promptPackage = PromptView.class.getPackage();
                // getPackage can return null, so the package name is only set when one exists.
                if (promptPackage != null) {
                    accessibilityNodeInfo.setPackageName(promptPackage.getName());
                }
                accessibilityNodeInfo.setSource(view);
                accessibilityNodeInfo.setClickable(true);
                accessibilityNodeInfo.setEnabled(true);
                accessibilityNodeInfo.setChecked(false);
                accessibilityNodeInfo.setFocusable(true);
                accessibilityNodeInfo.setFocused(true);
                accessibilityNodeInfo.setLabelFor(promptView.options.targetView);
                accessibilityNodeInfo.setDismissable(true);
                accessibilityNodeInfo.setContentDescription(promptView.options.getContentDescription());
                accessibilityNodeInfo.setText(promptView.options.getContentDescription());
                break;
            }
            default: {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                InputFieldHelper helper = (InputFieldHelper) owner;
                final EditText editText = helper.textInputLayout.getEditText();
                // getEditText can return null when the layout holds no EditText; the node is then
                // left without a label.
                if (editText != null) {
                    accessibilityNodeInfo.setLabeledBy(editText);
                }
                break;
            }
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {

        switch (mode) {
            case 0: {
                super.onPopulateAccessibilityEvent(host, event);
                PromptOptionsLoader options = ((PromptView) owner).options;
                final String description = options.getContentDescription();
                if (!TextUtils.isEmpty(description)) {
                    event.getText().add(description);
                }
                break;
            }
            default: {
                super.onPopulateAccessibilityEvent(host, event);
                break;
            }
        }
    }
}
