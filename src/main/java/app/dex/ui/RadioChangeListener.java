/*
 * Copies a RadioGroup's newly checked id into a SortPickerSheet: index 0 sets sortId, and any
 * other index sets sortOrder.
 */
package app.dex.ui;

import android.widget.RadioGroup;

public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final int indexId;
    public final SortPickerSheet owner;

    public RadioChangeListener(SortPickerSheet owner, int index) {
        this.indexId = index;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (indexId == 0) owner.sortId = i;
        else owner.sortOrder = i;
    }
}
