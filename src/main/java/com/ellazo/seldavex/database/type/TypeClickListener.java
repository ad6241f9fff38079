package com.ellazo.seldavex.database.type;

import android.view.View;

/**
 * A click listener that handles type icon taps in the
 * type picker. When a type is selected, it updates the current
 * selection in the parent {@link TypePicker} and closes the
 * type picker bottom sheet.
 */
public final class TypeClickListener implements View.OnClickListener {

    public final TypePicker picker;
    public final int typeId;

    /**
     * Constructs a new click listener for the given type ID.
     *
     * @param picker   the parent picker to notify on selection
     * @param typeId   the type ID this icon represents
     */
    public TypeClickListener(TypePicker picker, int typeId) {
        this.picker = picker;
        this.typeId = typeId;
    }

    /**
     * Handles the click event for the associated type. Updates
     * the selection only if the type has changed, and always
     * dismisses the bottom sheet.
     *
     * @param view the clicked view (unused)
     */
    @Override
    public final void onClick(View view) {
        // Tapping the already selected type does not call select, so nothing is updated.
        if(this.typeId != this.picker.currentType) {
            // Only update the selection if the
            // user clicked a new type.
            this.picker.select(this.typeId);
        }
        // Dismissed in both cases, so any tap closes the sheet.
        this.picker.typePickerBottomSheet.dismiss();
    }

}
